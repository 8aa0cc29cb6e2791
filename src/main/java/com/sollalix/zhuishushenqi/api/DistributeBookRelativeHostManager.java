/*
 * Counts reported failures. From the third on, getHost returns the alternative host; nothing here
 * resets the count.
 */
package com.sollalix.zhuishushenqi.api;

import com.android.zhuishushenqi.net.ApiHosts;

/** The host of book details and their tables of contents; it moves to the alternative after failures. */
public class DistributeBookRelativeHostManager {
    private static final int MAX_FAILURES = 3;
    /**
     * Written only under the class lock in reportFailure.
     */
    private static int failures;

    public enum DistributeReason {
        HttpError
    }

    public static String getHost() {
        return failures >= MAX_FAILURES ? ApiHosts.getAltHost() : ApiHosts.getHost();
    }

    public static synchronized void reportFailure(DistributeReason reason) {
        // The reason is not read; every report counts.
        failures++;
    }
}
