/*
 * Runnable that shows a progress dialog with the login loading text and keeps it in the
 * package-wide static field that HideLoginLoadingRunnable reads and clears.
 */
package com.android.zhuishushenqi.module.login.agreement;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zhuishushenqi.R;

/** Shows the login's progress dialog; HideLoginLoadingRunnable dismisses it. */
public class ShowLoginLoadingRunnable implements Runnable {
    /**
     * Only one dialog at a time is tracked here.
     */
    static ProgressDialog dialog;
    private final Activity activity;

    public ShowLoginLoadingRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Closing any earlier dialog first keeps a second show from leaving an untracked dialog on
        // screen.
        new HideLoginLoadingRunnable(activity).run();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.login_loading));
        dialog.show();
    }
}
