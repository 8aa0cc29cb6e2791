/*
 * Asks the package manager for the package named by PACKAGE and treats a failed lookup as not
 * installed.
 */
package com.sollalix.zhuishushenqi.thirdparty.wechat;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the WeChat app is on the device. */
public class WeChatInstallChecker {
    public static final String PACKAGE = "com.tencent.mm";

    public static boolean isInstalled(Context context) {
        try {
            // Flags 0: only whether the lookup succeeds matters; the returned info is discarded.
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
