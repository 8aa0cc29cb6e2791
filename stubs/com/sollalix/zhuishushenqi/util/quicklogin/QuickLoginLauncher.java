// Stand-in for the carrier one-key login SDK: no carrier SDK is in this build, so the one-key login
// answers "not signed in" at once through the fail callback.
package com.sollalix.zhuishushenqi.util.quicklogin;

import android.app.Activity;

import com.android.zhuishushenqi.module.login.agreement.PlatformLoginFailCallback;

public class QuickLoginLauncher {
    public static void launch(Activity activity, PlatformLoginFailCallback callback) {
        callback.onFail();
    }
}
