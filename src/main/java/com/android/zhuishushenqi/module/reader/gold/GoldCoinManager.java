/*
 * A shared instance whose refresh only writes a log line; it keeps no balance and makes no
 * request.
 */
package com.android.zhuishushenqi.module.reader.gold;

import com.sollalix.zhuishushenqi.util.Logger;

/** The user's gold coins. The balance request is not in this build, so a refresh is logged. */
public class GoldCoinManager {
    private static final GoldCoinManager INSTANCE = new GoldCoinManager();

    public static GoldCoinManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        Logger.info("GoldCoinManager", "refresh");
    }
}
