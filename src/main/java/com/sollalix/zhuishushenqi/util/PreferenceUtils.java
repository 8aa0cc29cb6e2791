package com.sollalix.zhuishushenqi.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import lib.base.app.AppContext;

/**
 * The app's default preferences, and its short messages.
 */
public class PreferenceUtils {
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showMessage(String message) {
        showToast(AppContext.getInstance().getContext(), message, Toast.LENGTH_SHORT);
    }
}
