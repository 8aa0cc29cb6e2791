/*
 * Shows a short toast of the version name and the channel name joined by one space, e.g. version
 * "2.0" and channel "web" give "2.0 web".
 */
package com.sollalix.zhuishushenqi.ui;

import android.view.View;
import android.widget.Toast;

import com.sollalix.zhuishushenqi.channel.ChannelInfo;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

/**
 * The version row: shows the version with the channel of this build.
 */
class VersionClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    VersionClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreferenceUtils.showToast(activity, AppUtils.getVersionName() + " " + ChannelInfo.getChannelName(), Toast.LENGTH_SHORT);
    }
}
