/*
 * Opens the app's system settings through AppUtils, then closes the dialog it was built with.
 */
package com.sollalix.zhuishushenqi.ui;

import android.app.AlertDialog;
import android.view.View;

import com.sollalix.zhuishushenqi.util.AppUtils;

/**
 * The "go" button of PermissionActivity's explanation dialog. The dialog lists permissions that
 * the system will not ask for again, so it opens the app's settings page, where they are switched
 * on.
 */
class PermissionGoClickListener implements View.OnClickListener {
    private final PermissionActivity activity;
    private final AlertDialog dialog;

    PermissionGoClickListener(PermissionActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openAppSettings(activity);
        // Dismissed after the settings screen is started, so the dialog is gone when the user
        // comes back.
        dialog.dismiss();
    }
}
