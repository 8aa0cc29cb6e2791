/*
 * A single shared instance logs, at debug level, the number of the reader whose chapter changed;
 * it keeps no count or state between calls.
 */
package lib.track.page.read.chapter;

import com.sollalix.zhuishushenqi.util.Logger;

/** Tracks chapter changes per reader screen; the tracking service is not in this build, so they are logged. */
public class ChapterReadTracker {
    private static final ChapterReadTracker INSTANCE = new ChapterReadTracker();

    public static ChapterReadTracker getInstance() {
        return INSTANCE;
    }

    public void onChapterChanged(int reader) {
        Logger.debug("ChapterReadTracker", "chapter changed in reader " + reader);
    }
}
