/*
 * Callbacks through which the start-page presenter pushes what the search start page shows: a
 * title match for the typed keyword, suggestions, hot words, history and recommended books.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.view;

import com.android.base.BaseView;
import com.sollalix.zhuishushenqi.model.BookSummary;
import com.sollalix.zhuishushenqi.model.SearchHotWords;
import com.sollalix.zhuishushenqi.ui.search.newsearch.entity.SearchResultEntity;

import java.util.List;

/** The search start page that SearchStartPagePresenter drives. */
public interface NewSearchView extends BaseView {
    /** bookId is the book whose title is the keyword, or null when there is none. */
    void onBookMatchResult(String keyword, String bookId);

    void showSuggestions(List<SearchResultEntity> entities);

    void showHotWords(List<SearchHotWords.SearchHotWordsBean> hotWords);

    /**
     * History arrives as plain keyword strings, the same type that
     * SearchMainSearchHistoryViewV2.setHistoryItem takes.
     */
    void showSearchHistory(List<String> history);

    void showRecommendBooks(List<BookSummary> books);
}
