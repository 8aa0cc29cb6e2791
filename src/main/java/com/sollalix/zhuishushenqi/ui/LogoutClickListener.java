/*
 * Calls LogoutHelper.logout, then adjusts the settings screen views itself.
 */
package com.sollalix.zhuishushenqi.ui;

import android.view.View;

import com.android.zhuishushenqi.module.logout.LogoutHelper;
import com.zhuishushenqi.R;

/**
 * The logout button: signs the user out, then the screen shows the logged-out state (no logout
 * button, no invite entry).
 */
class LogoutClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    LogoutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogoutHelper.logout();
        // INVISIBLE rather than GONE, so the button keeps its space and the layout does not shift.
        v.setVisibility(View.INVISIBLE);
        // Hidden here as well, because PromotionAssetCallback shows the entry only for a signed-in
        // user who may still bind a code.
        activity.findViewById(R.id.settings_enter_invite_code).setVisibility(View.GONE);
    }
}
