/*
 * Runnable that closes the shared progress dialog kept in ShowLoginLoadingRunnable.dialog.
 */
package com.android.zhuishushenqi.module.login.agreement;

import android.app.Activity;

/** Dismisses the progress dialog that ShowLoginLoadingRunnable showed, if any. */
public class HideLoginLoadingRunnable implements Runnable {

    public HideLoginLoadingRunnable(Activity activity) {
    }

    @Override
    public void run() {
        if (ShowLoginLoadingRunnable.dialog != null) {
            ShowLoginLoadingRunnable.dialog.dismiss();
            // Clearing the field makes a second run do nothing and lets the next show start fresh.
            ShowLoginLoadingRunnable.dialog = null;
        }
    }
}
