/*
 * Logs chapter request failures through Logger and runs work on the main thread through one shared
 * Handler.
 */
package com.sollalix.zhuishushenqi.util.tools;

import android.os.Handler;
import android.os.Looper;

import com.sollalix.zhuishushenqi.util.Logger;

/** Reader helpers: error reports and work for the main thread. */
public class ReaderTools {
    /**
     * Bound to the main looper when the class loads, so post and postDelayed can be called from
     * any thread and the task always runs on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Reports a failed chapter request; no error collection service is part of this build, so it goes to the log. */
    public static void reportError(String title, String url, String type, String code, String message, String bookId,
                                   int chapter, String resolvedUrl, String baseUrl) {
        // String concatenation prints any null argument as "null", so missing fields do not throw.
        Logger.warn("ReaderTools", title + " [" + type + "] " + code + " " + message + " book " + bookId + " #" + chapter
                + " " + url + " (" + resolvedUrl + ", host " + baseUrl + ")");
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        // The delay counts from this call; the task then waits its turn in the main queue.
        MAIN.postDelayed(task, delayMillis);
    }
}
