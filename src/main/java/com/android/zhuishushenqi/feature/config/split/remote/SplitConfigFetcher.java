/*
 * fetch writes one log line and returns; nothing is requested or stored.
 */
package com.android.zhuishushenqi.feature.config.split.remote;

import com.sollalix.zhuishushenqi.util.Logger;

/** Fetches the user's split (A/B) configuration; the request is not in this build, so it is logged. */
public class SplitConfigFetcher {
    public static void fetch() {
        Logger.info("SplitConfigFetcher", "fetch split config");
    }
}
