package com.sollalix.zhuishushenqi.ui.login.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/** Tells a signed-out reader that signing in keeps the shelf and its update notices. */
public class NotifyLoginDialog {
    public static void show(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("登录后书架可同步，书籍更新及时提醒")
                .setPositiveButton("知道了", null).show();
    }
}
