/*
 * Singleton that sends a book search as a GET request through the shared HttpClient. It passes the
 * caller's parameter map unchanged and has the answer turned into a SearchResultRoot for the
 * callback.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.manager;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.SearchResultRoot;

import java.util.HashMap;

import common.base.net.http.HttpRequestFactory;

/** Book searches by the given parameters (query or author, start, limit ...). */
public class SearchManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final SearchManager INSTANCE = new SearchManager();

    public static SearchManager getInstance() {
        return INSTANCE;
    }

    public void searchBooks(HashMap<String, String> params, ResponseCallback<SearchResultRoot> callback) {
        HttpClient.getInstance().request(HttpRequestMethod.GET, HttpRequestFactory.buildUrl(new StringBuilder(), "/book/fuzzy-search"),
                params, SearchResultRoot.class, callback);
    }
}
