/*
 * Passes the cached ranking list, which may be null, to SectionSource at construction.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

/** The ranking section the presenter kept from an earlier search. */
class RankSource extends SectionSource {
    RankSource(SearchPresenter presenter) {
        super(presenter.filterModel.getRankData());
    }
}
