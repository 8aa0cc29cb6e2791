/*
 * Searches book-help questions by keyword through BookHelpSearchPresenter. Every change to the
 * typed text asks for suggestions. The search action saves the text to history and fetches the
 * first result page, and load-more asks for the following pages. All results fill the shared list,
 * where a row with an id opens that question's detail page. The page text doubles as the
 * recent-search line, and the presenter sets both its content and its visibility.
 */
package com.android.zhuishushenqi.module.bookhelp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.zhuishushenqi.base.PlainPage;
import com.android.zhuishushenqi.bookhelp.comment.BookHelpSearchPresenter;
import com.android.zhuishushenqi.module.bookhelp.contract.BookHelpSearchView;
import com.sollalix.zhuishushenqi.model.bookhelp.NewBookHelpQuestionBean;
import com.sollalix.zhuishushenqi.model.bookhelp.SuggestAddQuestion;

import java.util.List;

/**
 * Searching book-help questions: suggestions while typing, the recent searches, results page by
 * page; a question opens its page.
 */
public class BookHelpSearchActivity extends PlainPage<BookHelpSearchPresenter> implements BookHelpSearchView {
    EditText input;
    /**
     * Result page last requested, counted from 1. Each new search resets it, and each load-more
     * increments it before its request.
     */
    private int page = 1;

    @Override
    protected BookHelpSearchPresenter createPresenter() {
        return new BookHelpSearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("搜索问题");
        input = new EditText(this);
        input.setHint("输入问题关键词");
        // Zero width with weight 1 lets the field take whatever room the action buttons leave in
        // the row.
        actions.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        action("搜索", v -> {
            page = 1;
            presenter.saveSearchHistory(input.getText().toString());
            // The presenter is asked to save the query before the search is sent.
            presenter.searchQuestions(input.getText().toString(), null, BookHelpQuestionActivity.ORDER, page, false);
        });
        // Pre-increment advances the page before the request, so the first tap after a search
        // (page 1) asks for page 2.
        action("加载更多", v -> presenter.searchQuestions(input.getText().toString(), null,
                BookHelpQuestionActivity.ORDER, ++page, true));
        action("清空历史", v -> presenter.clearSearchHistory());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, for example after the field is cleared, sends no suggestion request
                // and leaves the list as it is.
                if (!TextUtils.isEmpty(s)) {
                    presenter.loadSuggestQuestions(s.toString());
                }
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (idAt(position) != null) {
                startActivity(BookHelpDetailActivity.createIntent(this, idAt(position)));
            }
        });
        presenter.showSearchHistory();
    }

    /**
     * Appends only; callers clear the list first when they replace it.
     */
    private void showQuestions(List<NewBookHelpQuestionBean.Question> questions) {
        for (NewBookHelpQuestionBean.Question question : questions) {
            add(question.getId(), question.getTitle());
        }
    }

    @Override
    public void showSuggestQuestions(SuggestAddQuestion suggestions) {
        clear();
        // Suggestions without a question list leave the list cleared and empty.
        if (suggestions.getQuestions() != null) {
            showQuestions(suggestions.getQuestions());
        }
    }

    @Override
    public void showSearchHistory(List history) {
        // Entries of the raw list are joined by their string form.
        text.setText("最近搜索：" + TextUtils.join("、", history));
    }

    @Override
    public void showHistoryView(boolean show) {
        // GONE rather than INVISIBLE, so the hidden line takes no space.
        text.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSearchResults(NewBookHelpQuestionBean results) {
        clear();
        showQuestions(results.getQuestions());
    }

    @Override
    public void showMoreSearchResults(NewBookHelpQuestionBean results) {
        showQuestions(results.getQuestions());
    }

    @Override
    public void showSearchEmpty() {
        clear();
        add(null, "没有找到相关问题");
    }

    @Override
    public void onSearchError() {
        clear();
        add(null, "搜索失败");
    }
}
