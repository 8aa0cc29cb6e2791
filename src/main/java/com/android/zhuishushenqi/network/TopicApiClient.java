/*
 * One eagerly built client; its host is read when the class loads, so later changes to reader.host
 * do not reach it.
 */
package com.android.zhuishushenqi.network;

import com.android.zhuishushenqi.httpcore.api.community.TopicApis;
import com.android.zhuishushenqi.net.ApiHosts;
import com.android.zhuishushenqi.net.ApiRequester;

/** Holds the Retrofit TopicApis on the API host. */
public class TopicApiClient extends ApiRequester<TopicApis> {
    private static final TopicApiClient INSTANCE = new TopicApiClient();

    public static TopicApiClient getInstance() {
        return INSTANCE;
    }

    public TopicApis getApi() {
        return mApi;
    }

    @Override
    protected String getRequestHost() {
        return ApiHosts.getHost();
    }
}
