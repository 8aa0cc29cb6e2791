/*
 * Loads paged question lists for the question screen: either the questions the current user is
 * invited to answer, or the general question list for a book. Both methods handle replies the same
 * way. isLoadMore decides whether failures and empty pages go to the load-more callbacks or to the
 * full-screen error and empty states. Non-empty results go to showDataList or
 * showLoadMoreDataList. Inside each callback, view methods run only when the view field is
 * non-null, while error toasts are shown either way.
 */
package com.android.zhuishushenqi.bookhelp.comment;

import cn.jzvd.Utils;

import com.android.base.BaseCallback;
import com.android.zhuishushenqi.api.BookHelpApiHelper;
import com.android.zhuishushenqi.base.BasePresenter;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.android.zhuishushenqi.module.bookhelp.contract.BookHelpQuestionView;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.sollalix.zhuishushenqi.model.bookhelp.NewBookHelpQuestionBean;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

public class BookHelpQuestionPresenter extends BasePresenter<BookHelpQuestionView> implements BaseCallback {
    /**
     * Loads the questions the user is invited to answer, using the user token. The start is passed
     * to the API unchanged.
     */
    public void loadInviteQuestions(String bookID, String username, String order, int start, boolean isLoadMore) {
        // This request sends the user token from AppUtils.getToken. bookID, username, order and
        // start pass through unchanged.
        BookHelpApiHelper.getInstance().getApi().getInviteAnswerQuestions(bookID, username, order, start, AppUtils.getToken()).compose(RxTransformers.applySchedulers()).compose(RxTransformers.bindLifecycle(this.view)).subscribe(new NormalSubscriber() {
            @Override
            public void onError(NormalSubscriber.ErrorType errorType, String str) {
                // A first-page error uses showErrorData, which is kept separate from
                // showEmptyData; showEmptyData is used for null or empty replies.
                PreferenceUtils.showToast(str);
                if (BookHelpQuestionPresenter.this.view != null) {
                    if (isLoadMore) {
                        ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showLoadMoreFailView();
                    } else {
                        ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showErrorData();
                    }
                }
            }

            @Override
            public void onSuccess(Object obj) {
                NewBookHelpQuestionBean newBookHelpQuestionBean = (NewBookHelpQuestionBean) obj;
                if (BookHelpQuestionPresenter.this.view != null) {
                    // isOk is never checked; a body is judged only by null and by its question
                    // list. A null body shows the full empty state even while paging. For example,
                    // a null reply on page two replaces the screen with showEmptyData.
                    if (newBookHelpQuestionBean == null) {
                        PreferenceUtils.showToast("网络请求异常");
                        ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showEmptyData();
                    } else if (Utils.isEmpty(newBookHelpQuestionBean.getQuestions())) {
                        if (isLoadMore) {
                            ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showLoadMoreFailView();
                        } else {
                            ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showEmptyData();
                        }
                        // The server message is toasted after an empty page whether or not this
                        // was a load-more call.
                        PreferenceUtils.showToast(newBookHelpQuestionBean.getMsg());
                    } else if (isLoadMore) {
                        ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showLoadMoreDataList(newBookHelpQuestionBean);
                    } else {
                        ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showDataList(newBookHelpQuestionBean);
                    }
                }
            }
        });
    }

    public void loadQuestionList(String bookID, String tag, String order, int start, boolean isLoadMore) {
        // Unlike loadInviteQuestions, this request sends no token. It passes null as the third
        // argument and a fixed string as the last, while tag, order and start go through
        // unchanged.
        BookHelpApiHelper.getInstance().getApi().getQuestionList(bookID, tag, null, order, start, "com.android.sys.ctsttxs").compose(RxTransformers.applySchedulers()).compose(RxTransformers.bindLifecycle(this.view)).subscribe(new NormalSubscriber() {
            @Override
            public void onError(NormalSubscriber.ErrorType errorType, String str) {
                PreferenceUtils.showToast(str);
                if (BookHelpQuestionPresenter.this.view != null) {
                    if (isLoadMore) {
                        ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showLoadMoreFailView();
                    } else {
                        ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showErrorData();
                    }
                }
            }

            @Override
            public void onSuccess(Object obj) {
                NewBookHelpQuestionBean newBookHelpQuestionBean = (NewBookHelpQuestionBean) obj;
                if (BookHelpQuestionPresenter.this.view != null) {
                    // A null body toasts and shows showEmptyData even during load-more, as in
                    // loadInviteQuestions.
                    if (newBookHelpQuestionBean == null) {
                        PreferenceUtils.showToast("网络请求异常");
                        ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showEmptyData();
                    } else if (Utils.isEmpty(newBookHelpQuestionBean.getQuestions())) {
                        if (isLoadMore) {
                            ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showLoadMoreFailView();
                        } else {
                            ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showEmptyData();
                        }
                        // Runs for both first-page and load-more empty results, after the matching
                        // view call.
                        PreferenceUtils.showToast(newBookHelpQuestionBean.getMsg());
                    } else if (isLoadMore) {
                        ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showLoadMoreDataList(newBookHelpQuestionBean);
                    } else {
                        ((BookHelpQuestionView) BookHelpQuestionPresenter.this.view).showDataList(newBookHelpQuestionBean);
                    }
                }
            }
        });
    }
}
