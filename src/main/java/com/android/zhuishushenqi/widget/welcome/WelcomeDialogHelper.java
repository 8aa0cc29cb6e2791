/*
 * showIfNeeded does nothing and reads neither argument.
 */
package com.android.zhuishushenqi.widget.welcome;

import android.app.Activity;

/**
 * The welcome dialog of a campaign. This build has no campaign configured, so none is needed.
 */
public class WelcomeDialogHelper {
    public static void showIfNeeded(Activity activity, boolean fromLifecycle) {
    }
}
