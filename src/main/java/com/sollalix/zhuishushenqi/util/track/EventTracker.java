/*
 * Reports a "share" event for a page through AppUtils.trackEvent, with the platform type, id,
 * title and url as string parameters.
 */
package com.sollalix.zhuishushenqi.util.track;

import com.sollalix.zhuishushenqi.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/** The share and page analytics events; they go through the app's analytics call. */
public class EventTracker {
    /** Something was shared to the platform of the given type from the page. */
    public static void trackEvent(int type, String page, String id, String title, String url) {
        Map<String, String> params = new HashMap<>();
        // The type is sent as decimal text, so WeChat's 2 becomes "2".
        params.put("platform", String.valueOf(type));
        params.put("id", id);
        // A null id, title or url is put as a null value; HashMap accepts null values.
        params.put("title", title);
        params.put("url", url);
        AppUtils.trackEvent("share", page, null, params);
    }
}
