/*
 * A dismiss listener that does nothing.
 */
package com.android.zhuishushenqi.module.unreachedbook;

import android.content.DialogInterface;

/** The dialog hands its caller no result: the page stays (confirm) or closes (close, back). */
class DismissListener implements DialogInterface.OnDismissListener {
    DismissListener(ProtocolDialog protocolDialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
