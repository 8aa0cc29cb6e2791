/*
 * Sends two analytics events through AppUtils.trackEvent, one when a permission is requested and
 * one with its outcome, each tagged with the permission name.
 */
package com.sollalix.zhuishushenqi.permission;

import com.sollalix.zhuishushenqi.util.AppUtils;

import java.util.HashMap;

/**
 * Reports permission requests and their results to analytics.
 */
public class PermissionRecorder {

    public static void recordRequest(String permission, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("permission", permission);
        AppUtils.trackEvent("8222", value, null, params);
    }

    public static void recordResult(String permission, String value, int result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("permission", permission);
        // The outcome integer travels as a string under param1, e.g. a result of 0 is sent as "0".
        params.put("param1", String.valueOf(result));
        AppUtils.trackEvent("8223", value, null, params);
    }
}
