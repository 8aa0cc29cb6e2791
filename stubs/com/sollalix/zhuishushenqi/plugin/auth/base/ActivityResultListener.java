// Stand-in for the sign-in platform plug-ins that MessageManager.getPlatform hands out (QQ, Weibo,
// Xiaomi, WeChat authorisation ...): no platform SDK is in this build, so authorising answers "not
// signed in" (a failed login) and no token or open id is ever had.
package com.sollalix.zhuishushenqi.plugin.auth.base;

import android.app.Activity;
import android.content.Intent;

import com.android.zhuishushenqi.module.login.agreement.PlatformLoginHandler;

public class ActivityResultListener {
    private PlatformLoginHandler listener;

    public void setListener(PlatformLoginHandler listener) {
        this.listener = listener;
    }

    public void authorize(Activity activity) {
        if (listener != null) {
            listener.onResult(this, 2);
        }
    }

    public String getAccessToken() {
        return null;
    }

    public String getOpenId() {
        return null;
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
