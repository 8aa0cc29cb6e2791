/*
 * Wraps the BookSearchApis search and auto-complete calls: each method adds the fixed package
 * string and the current UserSession session id to the caller's query and package_name, and
 * returns the call through transformFull. getRequestHost points the requester at
 * BookSearchApis.HOST.
 */
package com.android.zhuishushenqi.model.http;

import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.net.ApiRequester;
import com.android.zhuishushenqi.model.http.api.BookSearchApis;
import com.sollalix.zhuishushenqi.model.SearchResultRoot;
import com.sollalix.zhuishushenqi.model.SuggestCompleteRoot;

import io.reactivex.Flowable;

public class BookSearchRetrofitHelper extends ApiRequester<BookSearchApis> {
    public Flowable<SearchResultRoot> getSearchBookResult(String query, String package_name) {
        // Only the search request sends the fixed "1" argument; getAutoComplete has no counterpart
        // to it.
        return transformFull(this.mApi.getSearchBookResult(query, "1", "com.android.sys.ctsttxs", package_name, UserSession.getInstance().getSessionId()));
    }

    public Flowable<SuggestCompleteRoot> getAutoComplete(String query, String package_name) {
        return transformFull(this.mApi.getAutoComplete(query, "com.android.sys.ctsttxs", package_name, UserSession.getInstance().getSessionId()));
    }

    @Override
    protected String getRequestHost() {
        return BookSearchApis.HOST;
    }
}
