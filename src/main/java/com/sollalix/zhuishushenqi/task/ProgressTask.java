/*
 * A subclass supplies the background work and the result handler, and each start() call joins them
 * with its own dialog and thread.
 */
package com.sollalix.zhuishushenqi.task;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Work off the main thread behind a progress dialog: start() shows the message, runs
 * doTaskInBackground with the params as given on a worker thread, then closes the dialog and hands
 * the result to doStuffWithResult on the main thread.
 */
public abstract class ProgressTask {
    private final Activity activity;
    private final String message;

    public ProgressTask(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public abstract Object doTaskInBackground(Object[] params);

    public abstract void doStuffWithResult(Object result);

    public void start(Object... params) {
        // Must be called on the main thread, since the dialog is shown here directly.
        ProgressDialog dialog = ProgressDialog.show(activity, null, message, true);
        // A new thread per call, so calling start twice runs two tasks behind two dialogs.
        new Thread(() -> {
            Object result = doTaskInBackground(params);
            // The result goes back to the UI thread because dismissing the dialog and touching
            // views must happen there.
            activity.runOnUiThread(() -> {
                dialog.dismiss();
                // The dialog is already closed when the handler runs.
                doStuffWithResult(result);
            });
        }).start();
    }
}
