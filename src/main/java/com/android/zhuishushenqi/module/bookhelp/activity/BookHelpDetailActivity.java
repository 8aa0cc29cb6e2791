/*
 * Shows one book-help question and its answers, driven by BookHelpDetailPresenter. onCreate wires
 * the action buttons and list gestures to presenter calls, then requests the question detail. The
 * presenter answers through the BookHelpDetailView callbacks below, which rewrite the page text
 * and the rows. The question id from the launching intent is the key for every request. Answer
 * rows carry their answer id, so taps and long presses act on that answer.
 */
package com.android.zhuishushenqi.module.bookhelp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.android.zhuishushenqi.base.PlainPage;
import com.android.zhuishushenqi.bookhelp.comment.BookHelpDetailPresenter;
import com.android.zhuishushenqi.module.bookhelp.contract.BookHelpDetailView;
import com.sollalix.zhuishushenqi.model.bookhelp.NewBookHelpAnswers;
import com.sollalix.zhuishushenqi.model.bookhelp.QuestionDetailBean;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

/**
 * A book-help question and its answers: follow, delete, answer with a book; an answer opens its
 * comments, a long press up-votes it.
 */
public class BookHelpDetailActivity extends PlainPage<BookHelpDetailPresenter> implements BookHelpDetailView {
    private String questionId;
    private Button follow;
    /**
     * Set only by the presenter's follow callbacks and not by the click. The one button therefore
     * keeps its meaning until the server has answered.
     */
    private boolean followed;

    /**
     * Builds the intent that onCreate reads back; the extra key must match the one read there.
     */
    public static Intent createIntent(Context context, String questionId) {
        return new Intent(context, BookHelpDetailActivity.class).putExtra("question_id", questionId);
    }

    @Override
    protected BookHelpDetailPresenter createPresenter() {
        return new BookHelpDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("问题详情");
        questionId = getIntent().getStringExtra("question_id");
        follow = action("关注", v -> {
            if (followed) {
                presenter.cancelAttendQuestion(questionId);
            } else {
                presenter.attendQuestion(questionId);
            }
        });
        action("删除", v -> presenter.deleteQuestion(questionId));
        action("回答", v -> startActivity(new Intent(this, BookHelpBookInfoActivity.class)));
        // The start offset is the number of ids already listed, so with 20 answers shown the next
        // request starts at 20.
        action("加载更多", v -> presenter.loadAnswerList(questionId, AppUtils.getToken(),
                BookHelpQuestionActivity.ORDER, null, ids.size(), true));
        // Placeholder rows, such as the empty-list message, are added with a null id, so taps on
        // them do nothing.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (idAt(position) != null) {
                startActivity(BookHelpCommentActivity.createIntent(this, idAt(position), questionId));
            }
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            if (idAt(position) != null) {
                presenter.upVoteAnswer(idAt(position));
            }
            // Returning true consumes the long press, so the item click does not fire as well.
            return true;
        });
        // Offset 0 starts from the first answer.
        presenter.loadQuestionDetail(questionId, AppUtils.getToken(), BookHelpQuestionActivity.ORDER, null, 0);
    }

    @Override
    public void showErrorMsg(String message) {
        text.setText(message);
    }

    @Override
    public void showQuestion(QuestionDetailBean.QuestionBean question) {
        text.setText(question.getTitle());
    }

    @Override
    public void setHasBestAnswer(boolean hasBestAnswer) {
        // Appends to the title text that showQuestion set, so it only reads right after that call.
        if (hasBestAnswer) {
            text.append("（已有最佳回答）");
        }
    }

    @Override
    public void showAnswers(NewBookHelpAnswers answers) {
        // Replaces the whole list, while showMoreAnswers only appends; both share the same
        // response check.
        clear();
        showMoreAnswers(answers);
    }

    @Override
    public void showMoreAnswers(NewBookHelpAnswers answers) {
        // A null, not-ok or answer-less response is treated like reaching the end: a message is
        // shown and the rows already listed stay.
        if (answers == null || !answers.isOk() || answers.getAnswers() == null) {
            showLoadMoreFailView();
            return;
        }
        for (NewBookHelpAnswers.Answer answer : answers.getAnswers()) {
            add(answer.getId(), answer.getContent());
        }
    }

    @Override
    public void showAnswersEmpty() {
        clear();
        add(null, "还没有回答");
    }

    @Override
    public void showLoadMoreFailView() {
        PreferenceUtils.showMessage("没有更多回答了");
    }

    @Override
    public void onQuestionAttended(String questionId) {
        followed = true;
        follow.setText("取消关注");
    }

    @Override
    public void onAttentionCanceled(String questionId) {
        followed = false;
        follow.setText("关注");
    }

    @Override
    public void onQuestionDeleted() {
        finish();
    }

    @Override
    public void onAnswerUpVoted(String answerId) {
        // Finds the row by its answer id and reinserts its label with an upvoted suffix at the
        // same position. The id list is untouched, so ids and labels stay aligned.
        int position = ids.indexOf(answerId);
        String label = rows.getItem(position);
        rows.remove(label);
        rows.insert(label + "（已赞同）", position);
    }
}
