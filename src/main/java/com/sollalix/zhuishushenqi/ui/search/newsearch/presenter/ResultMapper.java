/*
 * Maps the main search answer to untitled book rows. It advances the presenter's search offset by
 * the number of books and sends a tracking event carrying the keyword, exact flag, sort key,
 * filter key and book count.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.presenter;

import com.sollalix.zhuishushenqi.model.BookSummary;
import com.sollalix.zhuishushenqi.model.SearchResultRoot;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchBookEntity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;
import com.sollalix.zhuishushenqi.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;

/**
 * The first page of results: moves the offset past it, so the next page follows on, and records
 * the search with the sort and filters it ran with. An answer that is not ok fails the search.
 */
class ResultMapper implements Function<SearchResultRoot, List<SearchResultEntity>> {
    private final SearchPresenter presenter;
    /**
     * Filled once with the fixed keys. count is written on each apply, so reusing the mapper
     * overwrites it.
     */
    private final Map<String, String> params = new HashMap<>();
    private final String keyword;

    ResultMapper(SearchPresenter presenter, String keyword, boolean isExact, String sortKey, String filterKey) {
        this.presenter = presenter;
        this.keyword = keyword;
        params.put("exact", String.valueOf(isExact));
        params.put("sort", sortKey);
        params.put("filter", filterKey);
    }

    @Override
    public List<SearchResultEntity> apply(SearchResultRoot root) {
        if (!root.isOk()) {
            // Throwing sends an error down the stream instead of producing an empty section, which
            // is how this differs from the section mappers.
            throw new IllegalStateException("search not ok");
        }
        List<BookSummary> books = root.getBooks() != null ? root.getBooks() : new ArrayList<>();
        presenter.searchParams.updateStart(books.size());
        params.put("count", String.valueOf(books.size()));
        AppUtils.trackEvent("search_result", keyword, null, params);
        // The offset is read after updateStart, so the ranks end at it; if getStart returns 40
        // after 20 books, the ranks run 21 to 40.
        return SearchBookEntity.createSearchBookEntities(presenter.searchParams.getStart(), books);
    }
}
