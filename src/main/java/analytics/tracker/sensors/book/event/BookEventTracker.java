/*
 * Sends book analytics events through AppUtils.trackEvent, with a null third argument except for
 * key-item exposures. Click and exposure events that carry book fields share track, which turns
 * every field into a string map. The exposures a web page sends wrap its raw data under one key
 * and take their source from AppUtils.getTrackSource.
 */
package analytics.tracker.sensors.book.event;

import com.sollalix.zhuishushenqi.util.AppUtils;

import common.base.net.http.HttpRequestFactory;

import java.util.HashMap;
import java.util.Map;

/** The book analytics events; they go through the app's analytics call. */
public class BookEventTracker {
    /**
     * Takes the same fields as an exposure and goes through track the same way; only the event
     * name differs.
     */
    public static void trackBookClick(String source, String bookId, String title, String listName, int rank, boolean monthly, boolean free, boolean finished) {
        track("book_click", source, bookId, title, listName, rank, monthly, free, finished);
    }

    public static void trackBookExposure(String source, String bookId, String title, String listName, int rank, boolean monthly, boolean free, boolean finished) {
        track("book_exposure", source, bookId, title, listName, rank, monthly, free, finished);
    }

    /** A web page's exposures: the data as the page sends it. */
    public static void trackResourceExposure(String data) {
        AppUtils.trackEvent("resource_exposure", AppUtils.getTrackSource(), null, HttpRequestFactory.mapOf("data", data));
    }

    /**
     * The web page's own book exposures: unlike the overload above, the data is passed whole and
     * is not split into book fields.
     */
    public static void trackBookExposure(String data) {
        AppUtils.trackEvent("book_exposure", AppUtils.getTrackSource(), null, HttpRequestFactory.mapOf("data", data));
    }

    /**
     * The map is cast, not copied or checked, so its keys and values must already be strings; any
     * other entry fails only where it is read.
     */
    @SuppressWarnings("unchecked")
    public static void trackKeyItemExposure(Map<?, ?> item, Object extra) {
        AppUtils.trackEvent("key_item_exposure", AppUtils.getTrackSource(), extra, (Map<String, String>) item);
    }

    /**
     * Flattens every field into a string value: rank 3 becomes "3" and a true monthly becomes
     * "true". A null id or title is stored as null, since HashMap accepts null values.
     */
    private static void track(String event, String source, String bookId, String title, String listName, int rank, boolean monthly, boolean free, boolean finished) {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        params.put("title", title);
        params.put("list", listName);
        params.put("rank", String.valueOf(rank));
        params.put("monthly", String.valueOf(monthly));
        params.put("free", String.valueOf(free));
        params.put("finished", String.valueOf(finished));
        AppUtils.trackEvent(event, source, null, params);
    }

    /** A deep link of the given kind (book, link) opened its target. */
    public static void reportDeepLink(String source, String kind, String target, String title, String promoteId) {
        // Unlike the book events, the source comes from the caller rather than from
        // getTrackSource.
        Map<String, String> params = new HashMap<>();
        params.put("kind", kind);
        params.put("target", target);
        params.put("title", title);
        params.put("promote_id", promoteId);
        AppUtils.trackEvent("deeplink", source, null, params);
    }
}
