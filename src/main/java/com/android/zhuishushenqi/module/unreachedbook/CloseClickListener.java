/*
 * Closing the disclaimer without agreeing dismisses it and finishes the activity behind it.
 */
package com.android.zhuishushenqi.module.unreachedbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** Closing without agreeing closes the dialog and the page behind it. */
class CloseClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final Activity activity;

    CloseClickListener(ProtocolDialog protocolDialog, AlertDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the activity finishes.
        dialog.dismiss();
        activity.finish();
    }
}
