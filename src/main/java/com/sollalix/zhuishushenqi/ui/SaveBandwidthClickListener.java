/*
 * Reads "save_bandwidth" with default false and hands it with the row's icon to
 * NoticeDotClickListener.toggle, so the first tap turns it on.
 */
package com.sollalix.zhuishushenqi.ui;

import android.view.View;

import com.sollalix.zhuishushenqi.util.PreferenceUtils;

/**
 * The save-bandwidth row: flips "save_bandwidth" (off until set) and its check icon.
 */
class SaveBandwidthClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    SaveBandwidthClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NoticeDotClickListener.toggle(activity, "save_bandwidth", PreferenceUtils.getBoolean(activity, "save_bandwidth", false), activity.saveBandwidthIcon);
    }
}
