/*
 * Gathers the sign-in helpers: a lazily filled map of one ActivityResultListener per platform
 * name, the carrier quick login, Huawei account sign-in and a WeChat install check. Installed-app
 * checks use the application context from AppContext, so that must be set up before they are
 * called.
 */
package com.sollalix.zhuishushenqi.message.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.android.zhuishushenqi.module.login.agreement.PlatformLoginFailCallback;
import com.huawei.hms.support.account.AccountAuthManager;
import com.sollalix.zhuishushenqi.plugin.auth.base.ActivityResultListener;
import com.sollalix.zhuishushenqi.thirdparty.wechat.WeChatInstallChecker;
import com.sollalix.zhuishushenqi.util.quicklogin.QuickLoginLauncher;

import java.util.HashMap;
import java.util.Map;

import lib.base.app.AppContext;

/** The sign-in platforms: one plug-in per platform name, and the Huawei account login. */
public class MessageManager {
    /** The Huawei Mobile Services app, which Huawei account logins go through. */
    private static final String HMS_PACKAGE = "com.huawei.hwid";
    private static final Map<String, ActivityResultListener> PLATFORMS = new HashMap<>();

    /**
     * Synchronized so two threads asking for the same name get the same listener; the first call
     * for a name creates it, and later calls reuse it.
     */
    public static synchronized ActivityResultListener getPlatform(String name) {
        ActivityResultListener platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new ActivityResultListener();
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** The app's WeChat app id: none is in this build (as WeChatManager registers none). */
    public static String getAppId(Context context) {
        // Ignores context and always returns null, so callers must handle null.
        return null;
    }

    /** The carrier's one-key authorisation page. */
    public static void openAuthPage(Activity activity) {
        QuickLoginLauncher.launch(activity, new PlatformLoginFailCallback(activity));
    }

    public static boolean isHuaweiSupported() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which
            // becomes false.
            AppContext.getInstance().getContext().getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the WeChat app is on the device. */
    public static boolean isWeChatInstalled() {
        return WeChatInstallChecker.isInstalled(AppContext.getInstance().getContext());
    }

    /** Opens the Huawei account sign-in; its answer comes back to the activity as request 1003. */
    public static void startHuaweiLogin(Activity activity) {
        activity.startActivityForResult(AccountAuthManager.getSignInIntent(activity), 1003);
    }

    /**
     * Plain delegate to view.findViewById; a null view throws a NullPointerException.
     */
    public static View findView(View view, int id) {
        return view.findViewById(id);
    }
}
