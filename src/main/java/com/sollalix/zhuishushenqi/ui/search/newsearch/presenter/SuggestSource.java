/*
 * The section is fetched from the filter model when the source is built, not when it is
 * subscribed; a null section becomes an empty one.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

/** The suggestion section the presenter kept from an earlier search. */
class SuggestSource extends SectionSource {
    SuggestSource(SearchPresenter presenter) {
        super(presenter.filterModel.getSuggestData());
    }
}
