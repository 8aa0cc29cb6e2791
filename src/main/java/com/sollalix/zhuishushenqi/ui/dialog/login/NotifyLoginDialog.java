package com.sollalix.zhuishushenqi.ui.dialog.login;

import lib.base.app.AppContext;

/** The prompt to sign in that shows once the user has scrolled far enough. */
public class NotifyLoginDialog {
    /** How far (px) a list must be scrolled before the prompt may show: one screen. */
    public static int getScrollThreshold() {
        return AppContext.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
