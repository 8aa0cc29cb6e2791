/*
 * logEvent sends the event number as its string name to AppUtils.trackEvent, with the two middle
 * arguments null. getLogParam builds a fresh mutable map holding only the version name, which
 * callers may extend.
 */
package com.android.zhuishushenqi.module.analysis.appevent.applog;

import com.sollalix.zhuishushenqi.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app log: numbered app events (7 = the app went to the background) with the common params.
 */
public class AppLogTracker {
    public static void logEvent(int eventType, Map<String, String> params) {
        AppUtils.trackEvent(String.valueOf(eventType), null, null, params);
    }

    public static Map<String, String> getLogParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("version", AppUtils.getVersionName());
        return params;
    }
}
