/*
 * Starts the activity that ChargeActivityLauncher builds for a URL, using the caller's activity as
 * the context.
 */
package com.android.zhuishushenqi.core.navigation;

import android.app.Activity;

import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;

/** Opens the links the app is given (popups, pushes) in the in-app web page. */
public class NavigationHelper {
    public static void open(Activity activity, String url, boolean fromApp) {
        activity.startActivity(ChargeActivityLauncher.createIntent(activity, "", url));
    }
}
