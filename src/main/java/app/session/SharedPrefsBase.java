/*
 * Reads and writes typed values in one private SharedPreferences file, named when a subclass is
 * made. Each call looks the file up again through the app context, so AppContext must hold a
 * context before any use.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;

import lib.base.app.AppContext;

/**
 * One named SharedPreferences file of the app.
 */
public class SharedPrefsBase {
    private final String fileName;

    protected SharedPrefsBase(String fileName) {
        this.fileName = fileName;
    }

    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key gives an empty string, never null.
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply changes the in-memory values at once and writes the file in the background, so a
        // read straight after sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
