/*
 * One shared helper over the app's default SharedPreferences. It looks them up through AppContext
 * on every call, so AppContext must hold a context before any read or write.
 */
package com.sollalix.zhuishushenqi.ui.common.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import lib.base.app.AppContext;

/**
 * The app's preferences, reached without a Context.
 */
public class PreferenceHelper {
    private static final PreferenceHelper INSTANCE = new PreferenceHelper();

    public static PreferenceHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance().getContext());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
