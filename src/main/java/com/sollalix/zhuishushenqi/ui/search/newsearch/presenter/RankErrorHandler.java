/*
 * Error fallback for the ranking section; it ignores the presenter and yields an empty list.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;

class RankErrorHandler extends EmptySection<SearchResultEntity> {
    RankErrorHandler(SearchPresenter presenter) {
    }
}
