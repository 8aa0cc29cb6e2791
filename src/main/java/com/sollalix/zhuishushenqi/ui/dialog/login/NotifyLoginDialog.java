/*
 * Static helpers for the sign-in prompt: show opens a plain message dialog on the given activity,
 * and getScrollThreshold gives the screen height for callers to compare scroll distance against.
 */
package com.sollalix.zhuishushenqi.ui.dialog.login;

import android.app.Activity;
import android.app.AlertDialog;

import lib.base.app.AppContext;

/** The prompt to sign in: shown to a signed-out reader, or once the user has scrolled far enough. */
public class NotifyLoginDialog {
    /** Tells a signed-out reader that signing in keeps the shelf and its update notices. */
    public static void show(Activity activity) {
        // The positive button has a null listener, yet tapping it still closes the dialog.
        new AlertDialog.Builder(activity).setMessage("登录后书架可同步，书籍更新及时提醒")
                .setPositiveButton("知道了", null).show();
    }

    /** How far (px) a list must be scrolled before the prompt may show: one screen. */
    public static int getScrollThreshold() {
        return AppContext.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
