/*
 * An eagerly made singleton that exposes the BookInfoApis held in ApiRequester's mApi.
 */
package com.android.zhuishushenqi.api;

import com.android.zhuishushenqi.model.http.api.BookInfoApis;
import com.android.zhuishushenqi.net.ApiRequester;
import com.sollalix.zhuishushenqi.api.DistributeBookRelativeHostManager;

/** Holds the Retrofit BookInfoApis on the book host. */
public class BookInfoApiHelper extends ApiRequester<BookInfoApis> {
    private static final BookInfoApiHelper INSTANCE = new BookInfoApiHelper();

    public static BookInfoApiHelper getInstance() {
        return INSTANCE;
    }

    public BookInfoApis getApi() {
        return mApi;
    }

    /**
     * The host comes from DistributeBookRelativeHostManager, not from ApiHosts as it does for the
     * coin, help and community clients.
     */
    @Override
    protected String getRequestHost() {
        return DistributeBookRelativeHostManager.getHost();
    }
}
