/*
 * Reads the update-notice state through PreferenceUtils.hasUpdateNotice and passes it with the
 * row's icon to NoticeDotClickListener.toggle, which stores the opposite with putBoolean under the
 * same key.
 */
package com.sollalix.zhuishushenqi.ui;

import android.view.View;

import com.sollalix.zhuishushenqi.util.PreferenceUtils;

/**
 * The update-notice row: flips "update_notice_key" and its check icon.
 */
class NoticeUpdateClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    NoticeUpdateClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NoticeDotClickListener.toggle(activity, "update_notice_key", PreferenceUtils.hasUpdateNotice(activity, "update_notice_key"), activity.noticeUpdateIcon);
    }
}
