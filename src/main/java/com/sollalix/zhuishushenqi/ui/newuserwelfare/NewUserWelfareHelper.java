/*
 * Static hooks of the new-user welfare flow; each writes one log line under the
 * NewUserWelfareHelper tag and shows nothing.
 */
package com.sollalix.zhuishushenqi.ui.newuserwelfare;

import android.app.Activity;

import com.sollalix.zhuishushenqi.model.NewUserWelfareModel;
import com.sollalix.zhuishushenqi.util.Logger;

/**
 * The new-user welfare of this run, once the server has given it. Its popup is not in this build:
 * the steps of the new-user login flow are logged.
 */
public class NewUserWelfareHelper {
    private static final String TAG = "NewUserWelfareHelper";
    /**
     * Static and public, so it is one value for the whole process that any caller may set or read;
     * it is null until the server's data is assigned.
     */
    public static NewUserWelfareModel.Data welfareData;

    public static void show(Activity activity, int from, boolean fromLogin, Object listener, int x, int y) {
        Logger.info(TAG, "show welfare from " + from);
    }

    /** A login opened from the new-user flow ("newUser") was made. */
    public static void onNewUserLoginFinished(Activity activity) {
        Logger.info(TAG, "new user logged in");
    }

    /** A login opened from the new-user flow was left without a login. */
    public static void handleLoginExit(Activity activity) {
        Logger.info(TAG, "new user left the login");
    }
}
