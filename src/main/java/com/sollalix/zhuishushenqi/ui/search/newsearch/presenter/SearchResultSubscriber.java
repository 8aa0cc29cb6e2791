/*
 * Subscriber for the combined result page that moves the view's search and load-more states,
 * passing numeric codes straight to SearchView.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.sollalix.zhuishushenqi.ui.search.newsearch.contract.SearchView;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;
import com.zhuishushenqi.R;

import java.util.List;

/** Shows a search's result page; more pages follow when the first one held books. */
class SearchResultSubscriber extends NormalSubscriber<List<SearchResultEntity>> {
    private final SearchPresenter presenter;
    private final SearchView view;

    SearchResultSubscriber(SearchPresenter presenter, SearchView view) {
        super(view);
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onSuccess(List<SearchResultEntity> page) {
        // An empty page skips showResults entirely and only changes the search state.
        if (page.isEmpty()) {
            view.setSearchState(1);
            return;
        }
        view.showResults(page, false);
        view.setSearchState(2);
        // The load-more code comes from the offset ResultMapper advanced, not from the page, which
        // may hold only recommendation rows.
        view.setLoadMoreState(presenter.searchParams.getStart() > 0 ? 1 : 3);
    }

    @Override
    public void onError(ErrorType errorType, String message) {
        // The base subscriber's handling runs first, then the state change and the toast.
        super.onError(errorType, message);
        view.setSearchState(3);
        view.showToast(R.string.remote_date_load_failed_toast);
    }
}
