/*
 * Holds the one shared popup manager that screens call to show or dismiss a popup. Both calls
 * return at once without touching the activity, so callers need no order and no null check on the
 * activity.
 */
package com.sollalix.zhuishushenqi.ui.activitypopup;

import android.app.Activity;

/**
 * Server-configured campaign popups over a screen. This build has no popup configured, so there is
 * nothing to show or dismiss.
 */
public class ActivityPopupManager {
    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static final ActivityPopupManager INSTANCE = new ActivityPopupManager();

    public static ActivityPopupManager getInstance() {
        return INSTANCE;
    }

    public void showPopup(Activity activity) {
    }

    public void dismissPopup() {
    }
}
