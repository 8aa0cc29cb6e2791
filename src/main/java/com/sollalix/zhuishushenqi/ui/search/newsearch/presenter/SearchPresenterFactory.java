/*
 * Builds the presenters and injects a new SearchRetrofitHelper into each one's package-private
 * helper field, which its requests go through. A presenter created any other way has that field
 * null.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.android.zhuishushenqi.model.http.SearchRetrofitHelper;

/** Makes the search screen's presenters with their request helper set. */
public class SearchPresenterFactory {
    public static SearchStartPagePresenter createStartPagePresenter() {
        SearchStartPagePresenter presenter = new SearchStartPagePresenter();
        presenter.searchRetrofitHelper = new SearchRetrofitHelper();
        return presenter;
    }

    public static SearchPresenter createResultPresenter() {
        SearchPresenter presenter = new SearchPresenter();
        presenter.searchHelper = new SearchRetrofitHelper();
        return presenter;
    }
}
