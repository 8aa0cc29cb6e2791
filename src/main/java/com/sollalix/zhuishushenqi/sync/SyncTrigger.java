/*
 * Writes one info line tagged "SyncTrigger" when called, and moves no data.
 */
package com.sollalix.zhuishushenqi.sync;

import com.sollalix.zhuishushenqi.util.Logger;

/** Starts the syncs of the user's data after a login; no sync is in this build, so it is logged. */
public class SyncTrigger {
    public static void syncAll() {
        Logger.info("SyncTrigger", "sync all");
    }
}
