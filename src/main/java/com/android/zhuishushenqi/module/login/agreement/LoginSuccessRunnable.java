/*
 * Runnable that holds an account, its login type and the activity, and when run passes them to
 * LoginHelper.handleLoginSuccess, so the post-login work can be posted and done later.
 */
package com.android.zhuishushenqi.module.login.agreement;

import android.app.Activity;

import com.sollalix.zhuishushenqi.model.Account;

/** The work after a committed login (LoginHelper.handleLoginSuccess). */
public class LoginSuccessRunnable implements Runnable {
    private final Account account;
    private final int platform;
    private final Activity activity;

    public LoginSuccessRunnable(Account account, int platform, Activity activity) {
        this.account = account;
        this.platform = platform;
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginHelper.handleLoginSuccess(account, platform, activity);
    }
}
