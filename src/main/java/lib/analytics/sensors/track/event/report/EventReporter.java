/*
 * Packs the two categories and the kind under fixed keys into a three-entry map and passes it with
 * the event name to AppUtils.trackEvent, with null for the other two arguments.
 */
package lib.analytics.sensors.track.event.report;

import com.sollalix.zhuishushenqi.util.AppUtils;

import common.base.net.http.HttpRequestFactory;

/** Reports a page event with its two categories and its kind, through the app's analytics call. */
public class EventReporter {
    public static void report(String event, String category1, String category2, String kind) {
        AppUtils.trackEvent(event, null, null, HttpRequestFactory.mapOf("category1", category1, "category2", category2, "kind", kind));
    }
}
