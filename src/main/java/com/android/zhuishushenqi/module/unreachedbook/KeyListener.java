/*
 * Treats the back key on the disclaimer dialog like the close button.
 */
package com.android.zhuishushenqi.module.unreachedbook;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back closes the dialog and the page behind it, as the close button does. */
class KeyListener implements DialogInterface.OnKeyListener {
    private final Activity activity;

    KeyListener(ProtocolDialog protocolDialog, Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acts only when the key is released; the press is still consumed, so back does not reach
        // the dialog's default handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
        }
        return true;
    }
}
