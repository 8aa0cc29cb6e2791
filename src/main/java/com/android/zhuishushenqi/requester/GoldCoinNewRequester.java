/*
 * One requester, built lazily on the first getInstance; GoldCoinNewApis.HOST is fixed into the
 * proxy at that point.
 */
package com.android.zhuishushenqi.requester;

import com.android.zhuishushenqi.httpcore.api.coin.GoldCoinNewApis;
import com.android.zhuishushenqi.net.ApiRequester;

/** Holds the Retrofit proxy of GoldCoinNewApis. */
public class GoldCoinNewRequester extends ApiRequester<GoldCoinNewApis> {
    private static GoldCoinNewRequester instance;

    /**
     * Synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized GoldCoinNewRequester getInstance() {
        if (instance == null) {
            instance = new GoldCoinNewRequester();
        }
        return instance;
    }

    public GoldCoinNewApis getApi() {
        return mApi;
    }

    @Override
    protected String getRequestHost() {
        return GoldCoinNewApis.HOST;
    }
}
