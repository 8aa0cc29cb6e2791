/*
 * Click listener for the cancel button of the pending-deletion dialog; it only dismisses the
 * dialog it was built with and sends nothing to the server.
 */
package com.android.zhuishushenqi.module.login.agreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** "Cancel" on the dialog of an account waiting for deletion: the deletion goes on, the dialog closes. */
public class CancelLogoutClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    public CancelLogoutClickListener(AlertDialog dialog, Activity activity) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
