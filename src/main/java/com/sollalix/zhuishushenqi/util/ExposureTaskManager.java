/*
 * A singleton that sends book exposure events to AppUtils.trackEvent off the calling thread. It
 * also builds the exposure bean for a book a web page showed and packs exposure context into
 * intents.
 */
package com.sollalix.zhuishushenqi.util;

import android.content.Intent;

import com.android.base.TaskExecutor;
import com.sollalix.zhuishushenqi.model.BookExposureBean;

import java.util.concurrent.Executor;

/**
 * Book exposure records: their work runs on the app's background executor.
 */
public class ExposureTaskManager {
    private static final ExposureTaskManager INSTANCE = new ExposureTaskManager();

    public static ExposureTaskManager getInstance() {
        return INSTANCE;
    }

    /** Records a book shown, through the analytics call, on the background executor. */
    public void addExposure(BookExposureBean bean) {
        // The lambda holds the bean itself, so its fields are read when the task runs, not when it
        // is queued; a change made in between shows up in the event.
        getExecutor().execute(() -> AppUtils.trackEvent(bean.eventId, bean.sourceRef, null, bean.params));
    }

    /** Hands where a book was shown (source page, search word, list, rank...) to the page it opens. */
    public void putExposureExtras(Intent intent, String sourceRef, String searchWord, String listName, String a, String rank, String b) {
        // The six values go in as one String array under "exposure_extras", in parameter order, so
        // a reader must index the array the same way; null arguments stay as null entries.
        intent.putExtra("exposure_extras", new String[] {sourceRef, searchWord, listName, a, rank, b});
    }

    /** The exposure of the book a web page showed (its event names the book's id), or null when off. */
    public BookExposureBean getBookExposure(String bookId, boolean enabled) {
        // Built with the event "book_exposure" and the source "h5" around the book id; the
        // remaining arguments are null or 0.
        return enabled ? new BookExposureBean("book_exposure", "h5", bookId, null, null, null, 0) : null;
    }

    public static Executor getExecutor() {
        // Asks TaskExecutor on every call instead of keeping the executor in a field.
        return TaskExecutor.getExecutor();
    }
}
