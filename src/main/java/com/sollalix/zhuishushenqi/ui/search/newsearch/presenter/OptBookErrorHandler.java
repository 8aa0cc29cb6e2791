/*
 * Error fallback for the quality-book section; it ignores the presenter and yields an empty list.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;

class OptBookErrorHandler extends EmptySection<SearchResultEntity> {
    OptBookErrorHandler(SearchPresenter presenter) {
    }
}
