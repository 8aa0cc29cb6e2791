/*
 * Callbacks through which SearchPresenter pushes the search state, paging state, results and
 * messages to the result page.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.contract;

import com.android.base.BaseView;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;

import java.util.List;

/** The search result page that SearchPresenter drives. */
public interface SearchView extends BaseView {
    /** 0 searching, 1 nothing found, 2 results shown, 3 the search failed. */
    void setSearchState(int state);

    /** 1 more pages to load, 2 the next page failed, 3 no more pages. */
    void setLoadMoreState(int state);

    /**
     * append false replaces the shown results; true adds a further page after them.
     */
    void showResults(List<SearchResultEntity> entities, boolean append);

    void showToast(int resId);

    void showTip(String message);
}
