/*
 * One requester, built lazily on the first getInstance; ConvertApis.HOST is fixed into the proxy
 * at that point.
 */
package com.android.zhuishushenqi.requester;

import com.android.zhuishushenqi.httpcore.api.coin.ConvertApis;
import com.android.zhuishushenqi.net.ApiRequester;

/** Holds the Retrofit proxy of ConvertApis. */
public class ConvertRequester extends ApiRequester<ConvertApis> {
    private static ConvertRequester instance;

    /**
     * Synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized ConvertRequester getInstance() {
        if (instance == null) {
            instance = new ConvertRequester();
        }
        return instance;
    }

    public ConvertApis getApi() {
        return mApi;
    }

    @Override
    protected String getRequestHost() {
        return ConvertApis.HOST;
    }
}
