/*
 * Keeps one process-wide record of reading with two separate counters. start and onPageRead count
 * the unlocked pages of the open book. setPaused and getReadDuration add up unpaused time on the
 * elapsed-realtime clock, which does not jump when the wall clock is changed.
 */
package com.android.zhuishushenqi.core.readtime;

import android.os.SystemClock;

import com.sollalix.zhuishushenqi.util.Logger;
import com.yuanju.txtreader.lib.model.TxtPageInfo;

/**
 * The user's reading time: counted while not paused. The cloud sync request is not in this build,
 * so syncs are logged.
 */
public class ReadTimeManager {
    private static final ReadTimeManager INSTANCE = new ReadTimeManager();
    private String bookId;
    private long startTime;
    private int pagesRead;
    /**
     * Starts true so that the first setPaused(false) marks when counting begins.
     */
    private boolean paused = true;
    private long countedMillis;
    private long resumedAt;

    public static ReadTimeManager getInstance() {
        return INSTANCE;
    }

    public void syncFromCloud(boolean force, boolean afterLogin) {
        Logger.info("ReadTimeManager", "sync from cloud");
    }

    public void refresh() {
        Logger.info("ReadTimeManager", "refresh");
    }

    /** A book is opened: its reading time starts. */
    public void start(String bookId, boolean resume) {
        this.bookId = bookId;
        startTime = System.currentTimeMillis();
        // Only the page count and start time reset here, so the counted reading time carries over
        // from one book to the next.
        pagesRead = 0;
    }

    /** A page is read; a locked page (to be bought) does not count. */
    public void onPageRead(String bookId, TxtPageInfo page, boolean unlocked) {
        // Pages of any book other than the one last started are ignored, and so are null ids.
        if (unlocked && bookId != null && bookId.equals(this.bookId)) {
            pagesRead++;
        }
    }

    /** Where the reader stands when it comes back; the time so far is logged. */
    public void saveChapter(int chapter) {
        Logger.info("ReadTimeManager", bookId + " chapter " + chapter + ": " + pagesRead + " pages in "
                + (System.currentTimeMillis() - startTime) / 1000 + " s");
    }

    public int getPagesRead() {
        return pagesRead;
    }

    /** Stops (true) or goes on (false) counting the reading time. */
    public void setPaused(boolean paused, boolean byUser) {
        long now = SystemClock.elapsedRealtime();
        // Only a change of state does anything, so repeated pauses or resumes never count the same
        // time twice; for example, resuming at 1000 ms and pausing at 4000 ms adds 3000.
        if (paused && !this.paused) {
            countedMillis += now - resumedAt;
        } else if (!paused && this.paused) {
            resumedAt = now;
        }
        this.paused = paused;
    }

    /** The seconds read. */
    public int getReadDuration() {
        // While running, the open span since resumedAt is added without being stored; for example,
        // 3000 counted plus 2500 running gives 5 s, and the rest is dropped.
        long millis = countedMillis + (paused ? 0 : SystemClock.elapsedRealtime() - resumedAt);
        return (int) (millis / 1000);
    }
}
