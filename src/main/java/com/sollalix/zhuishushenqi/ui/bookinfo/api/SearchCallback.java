/*
 * Fixes ForwardCallback to SearchResultRoot, so the search result reaches the page's callback
 * unchanged.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo.api;

import com.sollalix.zhuishushenqi.model.SearchResultRoot;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookCallback;

/** Hands the author's other books on to the detail page. */
class SearchCallback extends ForwardCallback<SearchResultRoot> {
    SearchCallback(BookCallback<SearchResultRoot> callback) {
        super(callback);
    }
}
