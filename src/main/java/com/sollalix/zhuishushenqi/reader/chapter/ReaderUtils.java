package com.sollalix.zhuishushenqi.reader.chapter;

import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;

/** Reader switches. */
public class ReaderUtils {
    /** The "rm" flag that batch purchases send; off unless the preference is set. */
    public static boolean isFreeRmEnabled() {
        return PreferenceHelper.getInstance().getBoolean("free_rm_enabled", false);
    }
}
