/*
 * Maps a suggestion answer to the result page's suggestion section. It also stores that section on
 * the presenter's filter model, which is where SuggestSource reads it back.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.model.SuggestCompleteRoot;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchSuggestEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/** The suggested keywords as the result page's suggestion section, kept for the next search. */
class SuggestMapper implements Function<SuggestCompleteRoot, List<SearchResultEntity>> {
    private final SearchPresenter presenter;

    SuggestMapper(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<SearchResultEntity> apply(SuggestCompleteRoot root) {
        // An answer that is not ok, or that has no keywords, still goes through
        // BookSectionMapper.section, with an empty list in place of the keywords.
        List<SearchResultEntity> section = BookSectionMapper.section("智能联想", root.isOk() && root.getKeywords() != null
                ? SearchSuggestEntity.createSearchSuggestEntities(root.getKeywords()) : new ArrayList<>());
        // The section is stored before it is returned, so the stored list is the emitted list. A
        // failed answer replaces any earlier suggestions as well.
        presenter.filterModel.setSuggestData(section);
        return section;
    }
}
