/*
 * Emits one empty section and completes, whatever presenter it is given.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

/** Sorted results show no category section. */
class SortedSearchSource extends SectionSource {
    SortedSearchSource(SearchPresenter presenter) {
        super(null);
    }
}
