package com.sollalix.zhuishushenqi.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A list of choices with the checked one marked (-1: none). A choice closes the sheet and is handed
 * to the listener with its index.
 */
public class ActionSheetDialog {
    private final Activity activity;
    private final String title;
    private final String[] items;
    private final int checkedIndex;
    private final DialogInterface.OnClickListener listener;

    public ActionSheetDialog(Activity activity, String title, String[] items, int checkedIndex, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.title = title;
        this.items = items;
        this.checkedIndex = checkedIndex;
        this.listener = listener;
    }

    public AlertDialog build() {
        return new AlertDialog.Builder(activity).setTitle(title).setSingleChoiceItems(items, checkedIndex, (dialog, which) -> {
            dialog.dismiss();
            listener.onClick(dialog, which);
        }).create();
    }
}
