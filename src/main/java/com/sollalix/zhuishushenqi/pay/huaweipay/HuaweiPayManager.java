/*
 * Caches one HuaweiAccountHelper for the most recent Activity, replacing it whenever a different
 * Activity asks; release clears it.
 */
package com.sollalix.zhuishushenqi.pay.huaweipay;

import android.app.Activity;

/** Keeps the Huawei account helper of the screen that uses it. */
public class HuaweiPayManager {
    public static final String TAG = "HuaweiPayManager";
    private static HuaweiAccountHelper helper;

    public static synchronized HuaweiAccountHelper getInstance(Activity activity) {
        // This is an identity comparison, so a new screen, even of the same class, gets a fresh
        // helper.
        if (helper == null || helper.getContext() != activity) {
            helper = new HuaweiAccountHelper(activity);
        }
        return helper;
    }

    public static synchronized void release() {
        helper = null;
    }
}
