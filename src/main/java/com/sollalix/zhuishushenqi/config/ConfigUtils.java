/*
 * Reads the config_enabled preference, with false when it is absent; nothing here writes it.
 */
package com.sollalix.zhuishushenqi.config;

import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;

/** The remote switch that lets VIP priority include speech (preference "config_enabled", off until set). */
public class ConfigUtils {
    public static boolean isEnabled() {
        return PreferenceHelper.getInstance().getBoolean("config_enabled", false);
    }
}
