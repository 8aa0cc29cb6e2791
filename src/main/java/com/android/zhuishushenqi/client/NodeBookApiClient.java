/*
 * A lazily made, synchronized singleton that exposes the NodeBookApis held in ApiRequester's mApi,
 * on the ApiHosts host.
 */
package com.android.zhuishushenqi.client;

import com.android.zhuishushenqi.httpcore.api.book.NodeBookApis;
import com.android.zhuishushenqi.net.ApiRequester;
import com.android.zhuishushenqi.net.ApiHosts;

/** Holds the Retrofit NodeBookApis on the API host. */
public class NodeBookApiClient extends ApiRequester<NodeBookApis> {
    private static NodeBookApiClient instance;

    public static synchronized NodeBookApiClient getInstance() {
        if (instance == null) {
            instance = new NodeBookApiClient();
        }
        return instance;
    }

    /**
     * The return type is Object, so callers cast the result to NodeBookApis.
     */
    public Object getApi() {
        return mApi;
    }

    @Override
    protected String getRequestHost() {
        return ApiHosts.getHost();
    }
}
