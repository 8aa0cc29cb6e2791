/*
 * Passes a recommendation to the page only when there is something to show.
 */
package com.android.zhuishushenqi.module.unreachedbook;

import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.sollalix.zhuishushenqi.model.unreachbook.OptRecommendBook;

/** Hands a recommended library book to the page. */
class RecommendSubscriber extends NormalSubscriber<OptRecommendBook> {
    private final UnreachedBookPresenter presenter;

    RecommendSubscriber(UnreachedBookPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(OptRecommendBook recommend) {
        // A detached page, a not-ok answer, or a null or empty book list shows nothing.
        if (presenter.getView() != null && recommend.isOk() && recommend.getBooks() != null
                && !recommend.getBooks().isEmpty()) {
            presenter.getView().showRecommendBook(recommend);
        }
    }
}
