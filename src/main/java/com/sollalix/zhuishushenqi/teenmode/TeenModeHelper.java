/*
 * Reads and writes one boolean through PreferenceHelper under a single key, so every caller shares
 * one stored state.
 */
package com.sollalix.zhuishushenqi.teenmode;

import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;

/**
 * Teen mode: whether it is on, kept in the preference "teen_mode_enabled" (CloseTeenagerModeActivity
 * switches it).
 */
public class TeenModeHelper {
    public static boolean isEnabled() {
        // Off until something stores true.
        return PreferenceHelper.getInstance().getBoolean("teen_mode_enabled", false);
    }

    public static void setEnabled(boolean enabled) {
        PreferenceHelper.getInstance().putBoolean("teen_mode_enabled", enabled);
    }
}
