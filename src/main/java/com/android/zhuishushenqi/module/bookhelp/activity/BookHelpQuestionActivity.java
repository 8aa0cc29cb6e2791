/*
 * Lists the book-help questions of one book, and switches to the questions the user is invited to
 * answer once that action is tapped. Every request goes through load, which picks the presenter
 * call from the invited flag and the start offset from the rows already shown. The presenter
 * replies through the BookHelpQuestionView callbacks, which replace or extend the list. Tapping a
 * row with an id opens BookHelpDetailActivity for that question.
 */
package com.android.zhuishushenqi.module.bookhelp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.zhuishushenqi.base.PlainPage;
import com.android.zhuishushenqi.bookhelp.comment.BookHelpQuestionPresenter;
import com.android.zhuishushenqi.module.bookhelp.contract.BookHelpQuestionView;
import com.sollalix.zhuishushenqi.model.bookhelp.NewBookHelpQuestionBean;
import com.sollalix.zhuishushenqi.util.AppUtils;

/**
 * A book's book-help questions, or those the reader is invited to answer; a question opens its
 * page.
 */
public class BookHelpQuestionActivity extends PlainPage<BookHelpQuestionPresenter> implements BookHelpQuestionView {
    /**
     * Sort order passed on every question and answer request; the detail and search pages in this
     * package reuse it.
     */
    static final String ORDER = "updated";
    private String bookId;
    /**
     * Never cleared in this class, so after the invite action every later load-more also fetches
     * invited questions.
     */
    private boolean invited;

    public static Intent createIntent(Context context, String bookId) {
        return new Intent(context, BookHelpQuestionActivity.class).putExtra("book_id", bookId);
    }

    @Override
    protected BookHelpQuestionPresenter createPresenter() {
        return new BookHelpQuestionPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("书荒互助");
        bookId = getIntent().getStringExtra("book_id");
        action("搜索", v -> startActivity(new Intent(this, BookHelpSearchActivity.class)));
        action("邀请我回答", v -> {
            invited = true;
            load(false);
        });
        action("加载更多", v -> load(true));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (idAt(position) != null) {
                startActivity(BookHelpDetailActivity.createIntent(this, idAt(position)));
            }
        });
        load(false);
    }

    private void load(boolean more) {
        // A fresh load starts at 0; a load-more starts after the listed rows, so 20 shown gives
        // start 20.
        int start = more ? ids.size() : 0;
        if (invited) {
            // The invited list is keyed by the user id, while the book list passes null in that
            // slot.
            presenter.loadInviteQuestions(bookId, AppUtils.getUserId(), ORDER, start, more);
        } else {
            presenter.loadQuestionList(bookId, null, ORDER, start, more);
        }
    }

    @Override
    public void showDataList(NewBookHelpQuestionBean questions) {
        // Clears first so that a fresh page replaces the list; showLoadMoreDataList only appends.
        clear();
        showLoadMoreDataList(questions);
    }

    @Override
    public void showLoadMoreDataList(NewBookHelpQuestionBean questions) {
        for (NewBookHelpQuestionBean.Question question : questions.getQuestions()) {
            add(question.getId(), question.getTitle());
        }
    }

    @Override
    public void showEmptyData() {
        clear();
        add(null, "还没有问题");
    }

    @Override
    public void showErrorData() {
        clear();
        add(null, "加载失败");
    }

    @Override
    public void showLoadMoreFailView() {
        // Reported in the page text, leaving the rows already loaded in place.
        text.setText("加载更多失败");
    }
}
