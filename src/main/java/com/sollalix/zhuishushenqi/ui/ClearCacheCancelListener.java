/*
 * Only dismisses the dialog; no cache file is touched.
 */
package com.sollalix.zhuishushenqi.ui;

import android.content.DialogInterface;

/**
 * The clear-cache dialog's cancel: closes it, the cache stays.
 */
class ClearCacheCancelListener implements DialogInterface.OnClickListener {
    ClearCacheCancelListener(SettingsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
