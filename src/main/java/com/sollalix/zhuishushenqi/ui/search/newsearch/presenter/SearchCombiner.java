/*
 * Merges six lists into one page. Argument position decides which list is which, so callers must
 * pass categories, suggestions, results, expired, ranking and quality books in that order.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function6;

/**
 * The result page: categories, suggestions and the books found. When no book is found, the
 * recommendations (expired-book, ranking, quality books) follow instead.
 */
class SearchCombiner implements Function6<List<SearchResultEntity>, List<SearchResultEntity>, List<SearchResultEntity>,
        List<SearchResultEntity>, List<SearchResultEntity>, List<SearchResultEntity>, List<SearchResultEntity>> {
    private final String keyword;

    /**
     * The presenter argument is not stored; only the keyword is kept, for the fallback heading.
     */
    SearchCombiner(SearchPresenter presenter, String keyword) {
        this.keyword = keyword;
    }

    @Override
    public List<SearchResultEntity> apply(List<SearchResultEntity> categories, List<SearchResultEntity> suggestions,
            List<SearchResultEntity> results, List<SearchResultEntity> expired, List<SearchResultEntity> ranking,
            List<SearchResultEntity> optBooks) {
        List<SearchResultEntity> page = new ArrayList<>(categories);
        page.addAll(suggestions);
        page.addAll(results);
        // Only emptiness of the results is checked. With no books, the three recommendation lists,
        // each already titled or empty, go under one extra heading. If all three are empty,
        // section adds nothing, and the page holds only categories and suggestions, or nothing.
        if (results.isEmpty()) {
            List<SearchResultEntity> recommended = new ArrayList<>(expired);
            recommended.addAll(ranking);
            recommended.addAll(optBooks);
            page.addAll(BookSectionMapper.section("没有找到“" + keyword + "”相关的书籍，为你推荐", recommended));
        }
        return page;
    }
}
