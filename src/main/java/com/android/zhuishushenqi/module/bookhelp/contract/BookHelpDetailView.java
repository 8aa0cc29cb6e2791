/*
 * Callbacks through which BookHelpDetailPresenter reports a question page to its view. They carry
 * the question and whether it has a best answer, answer pages that replace or extend the list, the
 * empty and load-more failure states, and the results of following, deleting and up-voting.
 */
package com.android.zhuishushenqi.module.bookhelp.contract;

import com.android.base.BaseView;
import com.sollalix.zhuishushenqi.model.bookhelp.NewBookHelpAnswers;
import com.sollalix.zhuishushenqi.model.bookhelp.QuestionDetailBean;

/** A book-help question with its answers (BookHelpDetailPresenter). */
public interface BookHelpDetailView extends BaseView {
    void showErrorMsg(String message);

    void showQuestion(QuestionDetailBean.QuestionBean question);

    void setHasBestAnswer(boolean hasBestAnswer);

    void showAnswers(NewBookHelpAnswers answers);

    void showMoreAnswers(NewBookHelpAnswers answers);

    void showAnswersEmpty();

    void showLoadMoreFailView();

    void onQuestionAttended(String questionId);

    void onAttentionCanceled(String questionId);

    void onQuestionDeleted();

    void onAnswerUpVoted(String answerId);
}
