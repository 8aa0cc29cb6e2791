/*
 * A single shared instance keeps the failure count; resolveUrls, recordFailure and resetFailures
 * are synchronized so all threads see one count.
 */
package com.sollalix.zhuishushenqi.httputils.routing.impl;

import com.android.zhuishushenqi.net.ApiHosts;
import com.sollalix.zhuishushenqi.httputils.routing.UrlRouter;

/**
 * Routes URLs of the API host: after MAX_FAILURES failed requests they go to the alternative host
 * until one succeeds.
 */
public class UrlRouterImpl implements UrlRouter {
    private static final int MAX_FAILURES = 3;
    private static final UrlRouterImpl INSTANCE = new UrlRouterImpl();
    /**
     * Grows by one per recordFailure call; only resetFailures brings it back to zero.
     */
    private int failures;

    public static UrlRouter getInstance() {
        return INSTANCE;
    }

    /** Returns the URL to request and "true" when it is routed (on the API host), else "false". */
    public synchronized String[] resolveUrls(String url) {
        String host = ApiHosts.getHost();
        if (url == null || !url.startsWith(host)) {
            return new String[]{url, "false"};
        }
        // Example: with host H and failures at 3, H/book/1 becomes the alternative host plus
        // /book/1; at 2 it is kept unchanged.
        String routed = failures >= MAX_FAILURES ? ApiHosts.getAltHost() + url.substring(host.length()) : url;
        return new String[]{routed, "true"};
    }

    public synchronized void resetFailures() {
        failures = 0;
    }

    public synchronized void recordFailure(String url, int code) {
        failures++;
    }
}
