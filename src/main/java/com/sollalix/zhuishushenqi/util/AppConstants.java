/*
 * Reads named configuration values from the app's default SharedPreferences, fresh on every call,
 * and holds a static, mutable mode field.
 */
package com.sollalix.zhuishushenqi.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** The app's online configuration values, kept in the preferences; missing values are "" / false. */
public class AppConstants {
    /** The app's running mode (0: normal). */
    public static int mode;

    public static String getConfigString(Context context, String key) {
        // Nothing is cached, so a value that any other code writes under the key is seen on the
        // next call.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static boolean getConfigBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
