/*
 * Callbacks from BookHelpSearchPresenter to the search page. They deliver suggestions for the
 * typed text, the recent-search history and whether it shows, first and later result pages, and
 * the empty and error states.
 */
package com.android.zhuishushenqi.module.bookhelp.contract;

import com.android.base.BaseView;
import com.sollalix.zhuishushenqi.model.bookhelp.NewBookHelpQuestionBean;
import com.sollalix.zhuishushenqi.model.bookhelp.SuggestAddQuestion;

import java.util.List;

/** The book-help question search (BookHelpSearchPresenter). */
public interface BookHelpSearchView extends BaseView {
    void showSuggestQuestions(SuggestAddQuestion suggestions);

    void showSearchHistory(List history);

    void showHistoryView(boolean show);

    void showSearchResults(NewBookHelpQuestionBean results);

    void showMoreSearchResults(NewBookHelpQuestionBean results);

    void showSearchEmpty();

    void onSearchError();
}
