/*
 * An EmptySection typed for search-result entries; the constructor does not keep the result-page
 * presenter it is passed.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;

class SuggestErrorHandler extends EmptySection<SearchResultEntity> {
    SuggestErrorHandler(SearchPresenter presenter) {
    }
}
