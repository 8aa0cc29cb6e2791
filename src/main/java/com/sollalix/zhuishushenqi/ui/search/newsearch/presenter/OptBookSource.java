/*
 * Passes the cached quality-book list, which may be null, to SectionSource at construction.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

/** The quality-book section the presenter kept from an earlier search. */
class OptBookSource extends SectionSource {
    OptBookSource(SearchPresenter presenter) {
        super(presenter.filterModel.getOptBookData());
    }
}
