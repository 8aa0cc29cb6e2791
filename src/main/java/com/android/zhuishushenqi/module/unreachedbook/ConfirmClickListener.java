/*
 * The confirm button only dismisses the dialog, so the page and its book details stay.
 */
package com.android.zhuishushenqi.module.unreachedbook;

import android.app.AlertDialog;
import android.view.View;

/** Confirming (possible once agreed) closes the dialog and leaves the reader on the page. */
class ConfirmClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    ConfirmClickListener(ProtocolDialog protocolDialog, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
