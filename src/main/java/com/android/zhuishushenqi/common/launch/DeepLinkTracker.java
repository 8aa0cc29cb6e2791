/*
 * Holds a static flag for a waiting deep link and sends a deep-link analytics event when a link
 * opens a book.
 */
package com.android.zhuishushenqi.common.launch;

import com.sollalix.zhuishushenqi.util.AppUtils;

import java.util.HashMap;

/**
 * State of a deep link that opened the app.
 */
public class DeepLinkTracker {
    /** Set while a deep link waits to be handled; the reader opened under it is closed. */
    public static boolean pending;

    /**
     * After a login: a deep link that waited for it would be opened now. No link's target is kept in
     * this build (only the flag above), so none is opened.
     */
    public static void handlePendingLink() {
    }

    /** Records that a deep link opened a book's page. */
    public static void trackBookLink(String bookId, String promoteId) {
        // The event is sent as "deeplink_book" with the current source from getTrackSource,
        // whereas BookEventTracker.reportDeepLink takes its source from the caller.
        HashMap<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        params.put("promote_id", promoteId);
        AppUtils.trackEvent("deeplink_book", AppUtils.getTrackSource(), null, params);
    }
}
