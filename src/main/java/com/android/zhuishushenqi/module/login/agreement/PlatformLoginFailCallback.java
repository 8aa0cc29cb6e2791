/*
 * Called when a platform login fails: it hides the login loading for the held activity and shows a
 * toast naming the platform.
 */
package com.android.zhuishushenqi.module.login.agreement;

import android.app.Activity;

import com.android.zhuishushenqi.module.login.LoginManager;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

/** A platform login that could not be made: the loading goes and the screen says so. */
public class PlatformLoginFailCallback {
    private final Activity activity;

    public PlatformLoginFailCallback(Activity activity) {
        this.activity = activity;
    }

    public void onFail() {
        LoginHelper.setLoadingVisible(false, activity);
        // The platform name is read from LoginManager at the time of the failure, not from this
        // object.
        PreferenceUtils.showToast(LoginManager.getInstance().getPlatformName() + "登录失败，建议联系客服");
    }
}
