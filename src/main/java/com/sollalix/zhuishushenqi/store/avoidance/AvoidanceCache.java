/*
 * Keeps the avoided books in the private SharedPreferences file "avoidance", one entry per book
 * id, so the file's keys are exactly the avoided ids. Each call opens the preferences afresh
 * through the app context.
 */
package com.sollalix.zhuishushenqi.store.avoidance;

import android.content.Context;
import android.content.SharedPreferences;

import lib.base.app.AppContext;

/** The books the user does not want recommended: each book id with the reason type and time it was added. */
public class AvoidanceCache {
    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("avoidance", Context.MODE_PRIVATE);
    }

    public static void add(String bookId, int type, long time) {
        // A second add for the same id overwrites the first; type and time are packed as
        // "type,time", e.g. type 2 and time 5000 give "2,5000".
        prefs().edit().putString(bookId, type + "," + time).apply();
    }

    public static boolean hasAvoidance() {
        return !prefs().getAll().isEmpty();
    }

    public static Iterable<String> getAll() {
        // Yields only the ids; the stored type and time are not returned.
        return prefs().getAll().keySet();
    }
}
