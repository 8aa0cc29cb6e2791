/*
 * Passes the cached category list, which may be null, to SectionSource once, at construction.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

/** The category section the presenter kept from an earlier search. */
class ExistingCategorySource extends SectionSource {
    ExistingCategorySource(SearchPresenter presenter) {
        super(presenter.filterModel.getCategoryData());
    }
}
