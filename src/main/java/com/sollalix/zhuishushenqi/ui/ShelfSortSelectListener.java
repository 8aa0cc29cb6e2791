/*
 * Keeps the chosen index in three places: the activity's shelfSortIndex, the stored preference,
 * and the label taken from shelfSortOptions.
 */
package com.sollalix.zhuishushenqi.ui;

import android.content.DialogInterface;

import com.sollalix.zhuishushenqi.util.PreferenceUtils;

/**
 * The shelf-sort sheet's choice: stored as "key_shelf_sort", shown on the settings row; the sheet closes.
 */
class ShelfSortSelectListener implements DialogInterface.OnClickListener {
    private final SettingsActivity activity;

    ShelfSortSelectListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.shelfSortIndex = which;
        PreferenceUtils.putInt(activity, "key_shelf_sort", which);
        // which indexes the sheet's items, so shelfSortOptions must be the array the sheet was
        // built with.
        activity.shelfSortValueView.setText(activity.shelfSortOptions[which]);
        // A single-choice sheet stays open after a tap, hence the dismiss.
        dialog.dismiss();
    }
}
