/*
 * Flips a boolean preference and its check icon; toggle is shared with the update-notice and
 * save-bandwidth rows, each passing its own key, current value and icon.
 */
package com.sollalix.zhuishushenqi.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.zhuishushenqi.R;

/**
 * The notice-dot row: flips "settings_book_notice_dot" (on until set) and its check icon.
 */
class NoticeDotClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    NoticeDotClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Read with default true, so the first tap stores false.
        toggle(activity, "settings_book_notice_dot", PreferenceUtils.getBoolean(activity, "settings_book_notice_dot", true), activity.noticeDotIcon);
    }

    /** Stores the opposite of the key's current value and shows the new value on the icon. */
    static void toggle(Context context, String key, boolean current, ImageView icon) {
        PreferenceUtils.putBoolean(context, key, !current);
        // The icon follows the new value: a current true gives the false icon.
        icon.setImageResource(current ? R.drawable.ic_check_button_false : R.drawable.ic_check_button_true);
    }
}
