/*
 * An eagerly made singleton that exposes the BookHelpApis held in ApiRequester's mApi.
 */
package com.android.zhuishushenqi.api;

import com.android.zhuishushenqi.httpcore.api.bookhelp.BookHelpApis;
import com.android.zhuishushenqi.net.ApiHosts;
import com.android.zhuishushenqi.net.ApiRequester;

/** Holds the Retrofit BookHelpApis on the API host. */
public class BookHelpApiHelper extends ApiRequester<BookHelpApis> {
    private static final BookHelpApiHelper INSTANCE = new BookHelpApiHelper();

    public static BookHelpApiHelper getInstance() {
        return INSTANCE;
    }

    public BookHelpApis getApi() {
        return mApi;
    }

    /**
     * The host is read from ApiHosts on each call, so the base class gets whatever host ApiHosts
     * holds at the moment it asks.
     */
    @Override
    protected String getRequestHost() {
        return ApiHosts.getHost();
    }
}
