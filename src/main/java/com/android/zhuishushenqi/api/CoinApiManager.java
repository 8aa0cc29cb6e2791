/*
 * A lazily made singleton that exposes the GoldCoinApis held in ApiRequester's mApi, on the
 * ApiHosts host.
 */
package com.android.zhuishushenqi.api;

import com.android.zhuishushenqi.httpcore.api.coin.GoldCoinApis;
import com.android.zhuishushenqi.net.ApiHosts;
import com.android.zhuishushenqi.net.ApiRequester;

/** Holds the Retrofit GoldCoinApis on the API host. */
public class CoinApiManager extends ApiRequester<GoldCoinApis> {
    private static CoinApiManager instance;

    /**
     * The instance is made on the first call; synchronized makes two threads that ask at once
     * share a single instance.
     */
    public static synchronized CoinApiManager getInstance() {
        if (instance == null) {
            instance = new CoinApiManager();
        }
        return instance;
    }

    public GoldCoinApis getApi() {
        return mApi;
    }

    @Override
    protected String getRequestHost() {
        return ApiHosts.getHost();
    }
}
