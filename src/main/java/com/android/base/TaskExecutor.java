/*
 * Shares one single-threaded executor for background work. Tasks run one at a time in the order
 * they are submitted, so a slow task holds back every task after it.
 */
package com.android.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's background work, one task after another on one worker thread.
 */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
