/*
 * Tracks the resumed activity through a weak reference, so a closed screen is not kept in memory
 * by this holder.
 */
package com.android.zhuishushenqi.base.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the activity the user is in front of, from the app's lifecycle callbacks.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private WeakReference<Activity> top = new WeakReference<>(null);

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void onResumed(Activity activity) {
        top = new WeakReference<>(activity);
    }

    public void onPaused(Activity activity) {
        // The reference is cleared only while the paused activity is still the one held, so a late
        // pause from another activity leaves the newer top in place.
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }

    public Activity getTopActivity() {
        return top.get();
    }
}
