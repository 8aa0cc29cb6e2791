/*
 * Builds a user agent of the form <package>/<versionName> (Android <release>; <model>) from the
 * package, the app version, the OS release and the device model.
 */
package com.sollalix.zhuishushenqi.api;

import android.os.Build;

import com.sollalix.zhuishushenqi.util.AppUtils;

import lib.base.app.AppContext;

/** The app's settings that ApiService sends: its user agent. */
public class AppConfig {
    public String getUserAgent() {
        return AppContext.getInstance().getContext().getPackageName() + "/" + AppUtils.getVersionName()
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
