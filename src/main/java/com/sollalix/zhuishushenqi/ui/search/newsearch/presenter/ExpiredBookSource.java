/*
 * Passes the cached expired-book list, which may be null, to SectionSource once, at construction.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

/** The expired-book recommendations the presenter kept from an earlier search. */
class ExpiredBookSource extends SectionSource {
    ExpiredBookSource(SearchPresenter presenter) {
        super(presenter.filterModel.getExpiredData());
    }
}
