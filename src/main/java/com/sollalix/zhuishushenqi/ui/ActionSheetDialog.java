/*
 * Holds the arguments for a single-choice AlertDialog and turns them into one in build(); the
 * listener receives each tapped index.
 */
package com.sollalix.zhuishushenqi.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A sheet of choices under a title; checkedItem -1 marks none. */
public class ActionSheetDialog {
    private final Activity activity;
    private final String title;
    private final String[] items;
    private final int checkedItem;
    private final DialogInterface.OnClickListener listener;

    public ActionSheetDialog(Activity activity, String title, String[] items, int checkedItem,
                             DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.title = title;
        this.items = items;
        this.checkedItem = checkedItem;
        this.listener = listener;
    }

    /**
     * Returns the dialog unshown, for the caller to show. Tapping an item does not close a
     * single-choice dialog, so the listener must dismiss it, as ShelfSortSelectListener does.
     */
    public AlertDialog build() {
        return new AlertDialog.Builder(activity).setTitle(title)
                .setSingleChoiceItems(items, checkedItem, listener).create();
    }
}
