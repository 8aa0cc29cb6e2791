/*
 * A Runnable that sets ApplicationState.isForeground when run and logs which activity it was built
 * for.
 */
package com.sollalix.zhuishushenqi;

import android.app.Activity;

import com.sollalix.zhuishushenqi.util.Logger;

/**
 * The work done when the app comes to the foreground: it marks the app as being in front.
 */
class ActivityStartTask implements Runnable {
    private final String activityName;

    ActivityStartTask(Activity activity) {
        // Only the class name is kept, so the task holds no reference to the activity.
        activityName = activity.getClass().getName();
    }

    @Override
    public void run() {
        ApplicationState.isForeground = true;
        Logger.info("ActivityStartTask", "in the foreground with " + activityName);
    }
}
