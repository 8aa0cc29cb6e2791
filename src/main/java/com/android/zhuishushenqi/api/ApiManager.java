/*
 * An eagerly made singleton that exposes the BookLibaryApis held in ApiRequester's mApi.
 * getRequestHost points the base class at BookLibaryApis.HOST instead of the shared API host.
 */
package com.android.zhuishushenqi.api;

import com.android.zhuishushenqi.httpcore.api.book.BookLibaryApis;
import com.android.zhuishushenqi.net.ApiRequester;

/** Holds the Retrofit BookLibaryApis on its host. */
public class ApiManager extends ApiRequester<BookLibaryApis> {
    private static final ApiManager INSTANCE = new ApiManager();

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    public BookLibaryApis getApi() {
        return mApi;
    }

    @Override
    protected String getRequestHost() {
        return BookLibaryApis.HOST;
    }
}
