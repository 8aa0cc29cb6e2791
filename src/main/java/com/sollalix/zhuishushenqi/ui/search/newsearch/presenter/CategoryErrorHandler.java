/*
 * Error fallback for the category request; it ignores the presenter and yields an empty section.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;

class CategoryErrorHandler extends EmptySection<SearchResultEntity> {
    CategoryErrorHandler(SearchPresenter presenter) {
    }
}
