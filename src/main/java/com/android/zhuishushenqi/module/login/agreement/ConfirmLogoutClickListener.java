/*
 * Click listener for the confirm button of the pending-deletion dialog. It closes the dialog and
 * then asks LogoutHelper to call off the deletion for the token it was built with.
 */
package com.android.zhuishushenqi.module.login.agreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.android.zhuishushenqi.module.logout.LogoutHelper;

/**
 * "Log in" on the dialog of an account waiting for deletion: the deletion is called off, so the
 * login can be made again.
 */
public class ConfirmLogoutClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final String token;

    public ConfirmLogoutClickListener(AlertDialog dialog, String token, Activity activity) {
        this.dialog = dialog;
        this.token = token;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the request is sent, and the request is not awaited, so the
        // dialog is gone whatever the server answers.
        dialog.dismiss();
        LogoutHelper.cancelLogout(token);
    }
}
