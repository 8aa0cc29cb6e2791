/*
 * Asks the package manager for WeChat's launch intent and starts it, or shows the not-installed
 * string when there is none.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import android.app.Activity;
import android.content.Intent;

import com.sollalix.zhuishushenqi.thirdparty.wechat.WeChatInstallChecker;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.zhuishushenqi.R;

/** Opens WeChat, where the user goes on with a reward task. */
public class WinMoneyWeChatHelper {
    public static void launchWeChat(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WeChatInstallChecker.PACKAGE);
        // A null intent means no launchable WeChat package, so the user gets a toast and
        // startActivity is never called with null.
        if (intent == null) {
            PreferenceUtils.showToast(activity, R.string.alarm_no_install_weixin);
            return;
        }
        activity.startActivity(intent);
    }
}
