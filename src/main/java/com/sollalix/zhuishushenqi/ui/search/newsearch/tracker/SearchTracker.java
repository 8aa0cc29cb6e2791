/*
 * A process-wide singleton that turns search events into AppUtils.trackEvent calls, with every
 * parameter passed as a string.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.tracker;

import com.sollalix.zhuishushenqi.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/** The search screen's analytics events. */
public class SearchTracker {
    private static final SearchTracker INSTANCE = new SearchTracker();

    public static SearchTracker getInstance() {
        return INSTANCE;
    }

    public void trackSuggestResult(String keyword, boolean hasResult, int count) {
        Map<String, String> params = new HashMap<>();
        params.put("hasResult", String.valueOf(hasResult));
        params.put("count", String.valueOf(count));
        // The keyword is the event's source. For example, hasResult true and count 3 give the
        // params hasResult="true" and count="3".
        AppUtils.trackEvent("search_suggest", keyword, null, params);
    }
}
