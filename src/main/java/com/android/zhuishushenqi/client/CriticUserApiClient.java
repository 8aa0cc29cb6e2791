/*
 * A lazily made, synchronized singleton that exposes the CriticUserApis held in ApiRequester's
 * mApi, on the ApiHosts host.
 */
package com.android.zhuishushenqi.client;

import com.android.zhuishushenqi.httpcore.api.community.CriticUserApis;
import com.android.zhuishushenqi.net.ApiRequester;
import com.android.zhuishushenqi.net.ApiHosts;

/** Holds the Retrofit CriticUserApis on the API host. */
public class CriticUserApiClient extends ApiRequester<CriticUserApis> {
    private static CriticUserApiClient instance;

    public static synchronized CriticUserApiClient getInstance() {
        if (instance == null) {
            instance = new CriticUserApiClient();
        }
        return instance;
    }

    /**
     * The return type is Object, so callers cast the result to CriticUserApis.
     */
    public Object getApi() {
        return mApi;
    }

    @Override
    protected String getRequestHost() {
        return ApiHosts.getHost();
    }
}
