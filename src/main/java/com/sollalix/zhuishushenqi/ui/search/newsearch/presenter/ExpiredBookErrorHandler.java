/*
 * Error fallback for the expired-book section; it ignores the presenter and yields an empty list.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;

class ExpiredBookErrorHandler extends EmptySection<SearchResultEntity> {
    ExpiredBookErrorHandler(SearchPresenter presenter) {
    }
}
