/*
 * Callbacks from BookHelpQuestionPresenter to a question list: a first page that replaces the
 * list, later pages that extend it, and the empty, error and load-more failure states.
 */
package com.android.zhuishushenqi.module.bookhelp.contract;

import com.android.base.BaseView;
import com.sollalix.zhuishushenqi.model.bookhelp.NewBookHelpQuestionBean;

/** A list of book-help questions (BookHelpQuestionPresenter). */
public interface BookHelpQuestionView extends BaseView {
    void showDataList(NewBookHelpQuestionBean questions);

    void showLoadMoreDataList(NewBookHelpQuestionBean questions);

    void showEmptyData();

    void showErrorData();

    void showLoadMoreFailView();
}
