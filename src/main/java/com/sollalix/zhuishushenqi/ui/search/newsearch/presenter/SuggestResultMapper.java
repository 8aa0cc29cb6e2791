/*
 * Pulls the keyword list out of a suggestion answer for the start page's type-ahead; the
 * constructor does not keep the presenter.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.model.SuggestCompleteRoot;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/** The suggested keywords of an answer; none when it is not ok. */
class SuggestResultMapper implements Function<SuggestCompleteRoot, List<String>> {
    SuggestResultMapper(SearchStartPagePresenter presenter) {
    }

    @Override
    public List<String> apply(SuggestCompleteRoot root) {
        // A usable answer's own list is returned as it is; otherwise a new empty list is returned,
        // so callers never receive null.
        return root.isOk() && root.getKeywords() != null ? root.getKeywords() : new ArrayList<>();
    }
}
