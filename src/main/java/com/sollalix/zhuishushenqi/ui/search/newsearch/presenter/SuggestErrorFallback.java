/*
 * An EmptySection typed for keyword strings; the constructor does not keep the start-page
 * presenter it is passed.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

/** Failed suggestions leave the type-ahead with the shelf hits only. */
class SuggestErrorFallback extends EmptySection<String> {
    SuggestErrorFallback(SearchStartPagePresenter presenter) {
    }
}
