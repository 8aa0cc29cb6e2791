/*
 * Keeps the disclaimer dialog's agreed flag and its confirm button in step with the checkbox.
 */
package com.android.zhuishushenqi.module.unreachedbook;

import android.widget.CompoundButton;
import android.widget.TextView;

/** Ticking the box agrees to the terms and enables the confirm button; unticking undoes both. */
class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final ProtocolDialog protocolDialog;
    private final TextView confirm;

    AgreeCheckListener(ProtocolDialog protocolDialog, TextView confirm) {
        this.protocolDialog = protocolDialog;
        this.confirm = confirm;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Writes the dialog's agreed field directly, so it is true only while the box is ticked.
        protocolDialog.agreed = checked;
        confirm.setEnabled(checked);
    }
}
