/*
 * Drives the question-detail screen. Each public method sends one request through
 * BookHelpApiHelper, passes it through RxTransformers for lifecycle or view binding and
 * scheduling, and handles the reply in an anonymous NormalSubscriber that talks to the
 * BookHelpDetailView held in the inherited view field. The untyped onSuccess object is cast to the
 * response model that method expects. loadQuestionDetail starts loadAnswerList only after a
 * question has been shown, so on this path a failed question load never fetches answers. The
 * follow, unfollow, delete and up-vote methods report their outcome by toast. On success they pass
 * the id they were called with back to the view, so the view can update its own state.
 */
package com.android.zhuishushenqi.bookhelp.comment;

import cn.jzvd.Utils;

import com.android.base.BaseCallback;
import com.android.zhuishushenqi.api.BookHelpApiHelper;
import com.android.zhuishushenqi.base.BasePresenter;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.android.zhuishushenqi.module.bookhelp.contract.BookHelpDetailView;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.sollalix.zhuishushenqi.model.DeleteResult;
import com.sollalix.zhuishushenqi.model.bookhelp.AttentionResult;
import com.sollalix.zhuishushenqi.model.bookhelp.NewBookHelpAnswers;
import com.sollalix.zhuishushenqi.model.bookhelp.PriseAnswerResult;
import com.sollalix.zhuishushenqi.model.bookhelp.QuestionDetailBean;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

public class BookHelpDetailPresenter extends BasePresenter<BookHelpDetailView> implements BaseCallback {
    /**
     * Loads the question and, only after it succeeds, requests the first answer list. answerId is
     * passed to loadAnswerList as its type argument, and start is passed through unchanged.
     */
    public void loadQuestionDetail(final String questionId, final String username, final String order, final String answerId, final int start) {
        // Only questionId and username go into the detail request; order, answerId and start are
        // captured as final parameters and are used only by the chained answer request.
        BookHelpApiHelper.getInstance().getApi().getQuestionDetail(questionId, username).compose(RxTransformers.bindLifecycle(this.view)).compose(RxTransformers.applySchedulers()).subscribe(new NormalSubscriber() {
            @Override
            public void onError(NormalSubscriber.ErrorType errorType, String str) {
                if (BookHelpDetailPresenter.this.view != null) {
                    ((BookHelpDetailView) BookHelpDetailPresenter.this.view).showErrorMsg(str);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                QuestionDetailBean questionDetailBean = (QuestionDetailBean) obj;
                // A null body and a body with no question both show the same fixed network-error
                // message. A body that is not ok shows the server's own text from getMsg.
                if (questionDetailBean == null) {
                    ((BookHelpDetailView) BookHelpDetailPresenter.this.view).showErrorMsg("网络错误");
                } else if (questionDetailBean.isOk()) {
                    QuestionDetailBean.QuestionBean question = questionDetailBean.getQuestion();
                    if (question == null) {
                        ((BookHelpDetailView) BookHelpDetailPresenter.this.view).showErrorMsg("网络错误");
                        // Returning here skips both the answer request and setHasBestAnswer, so
                        // the view gets neither after a question-less reply.
                        return;
                    }
                    ((BookHelpDetailView) BookHelpDetailPresenter.this.view).showQuestion(question);
                    // The chained request passes isLoadMore as false, so a failure shows the
                    // empty-answers state rather than the load-more failure view.
                    BookHelpDetailPresenter.this.loadAnswerList(questionId, username, order, answerId, start, false);
                    // setHasBestAnswer gets true exactly when getBestAnswer is non-null. For
                    // example, a question with no best answer leads to setHasBestAnswer(false).
                    if (question.getBestAnswer() == null) {
                        ((BookHelpDetailView) BookHelpDetailPresenter.this.view).setHasBestAnswer(false);
                    } else {
                        ((BookHelpDetailView) BookHelpDetailPresenter.this.view).setHasBestAnswer(true);
                    }
                } else {
                    ((BookHelpDetailView) BookHelpDetailPresenter.this.view).showErrorMsg(questionDetailBean.getMsg());
                }
            }
        });
    }

    public void loadAnswerList(String questionId, String username, String order, String type, int start, boolean isLoadMore) {
        // Unlike the other requests here, this one binds with bindView and hands the view to the
        // NormalSubscriber constructor. type and start go to getAnswerList unchanged, with a fixed
        // string as the last argument.
        BookHelpApiHelper.getInstance().getApi().getAnswerList(questionId, username, order, type, start, "com.android.sys.ctsttxs").compose(RxTransformers.bindView(this.view)).compose(RxTransformers.applySchedulers()).subscribe(new NormalSubscriber(this.view) {
            @Override
            public void onError(NormalSubscriber.ErrorType errorType, String str) {
                // Every failure is toasted first. The view then shows the load-more failure when
                // paging, or the empty-answers state for a first page. A network error with
                // isLoadMore true therefore calls showLoadMoreFailView and never showAnswersEmpty.
                PreferenceUtils.showToast(str);
                if (BookHelpDetailPresenter.this.view != null) {
                    if (isLoadMore) {
                        ((BookHelpDetailView) BookHelpDetailPresenter.this.view).showLoadMoreFailView();
                    } else {
                        ((BookHelpDetailView) BookHelpDetailPresenter.this.view).showAnswersEmpty();
                    }
                }
            }

            @Override
            public void onSuccess(Object obj) {
                NewBookHelpAnswers newBookHelpAnswers = (NewBookHelpAnswers) obj;
                // In load-more mode the body is passed to showMoreAnswers unchecked, whether null
                // or not ok. A first page falls back to showAnswersEmpty on a null or not-ok body,
                // or when Utils.isEmpty holds for the answer list.
                if (isLoadMore) {
                    ((BookHelpDetailView) BookHelpDetailPresenter.this.view).showMoreAnswers(newBookHelpAnswers);
                } else if (newBookHelpAnswers == null || !newBookHelpAnswers.isOk() || Utils.isEmpty(newBookHelpAnswers.getAnswers())) {
                    ((BookHelpDetailView) BookHelpDetailPresenter.this.view).showAnswersEmpty();
                } else {
                    ((BookHelpDetailView) BookHelpDetailPresenter.this.view).showAnswers(newBookHelpAnswers);
                }
            }
        });
    }

    public void attendQuestion(final String questionId) {
        // The follow request carries the user token from AppUtils.getToken along with the question
        // id.
        BookHelpApiHelper.getInstance().getApi().attentionQuestion(questionId, AppUtils.getToken()).compose(RxTransformers.applySchedulers()).compose(RxTransformers.bindLifecycle(this.view)).subscribe(new NormalSubscriber() {
            @Override
            public void onError(NormalSubscriber.ErrorType errorType, String str) {
                PreferenceUtils.showToast(str);
            }

            @Override
            public void onSuccess(Object obj) {
                AttentionResult attentionResult = (AttentionResult) obj;
                // A null body and a not-ok body get the same failure toast and return early, so
                // Utils.C, the success toast and onQuestionAttended run only after an ok result.
                if (attentionResult == null || !attentionResult.isOk()) {
                    PreferenceUtils.showToast("关注问题失败");
                    return;
                }
                Utils.C();
                PreferenceUtils.showToast("关注成功，请在'个人中心-书荒互助'中查看");
                if (BookHelpDetailPresenter.this.view != null) {
                    ((BookHelpDetailView) BookHelpDetailPresenter.this.view).onQuestionAttended(questionId);
                }
            }
        });
    }

    public void deleteQuestion(String questionId) {
        // Only onSuccess is overridden here, so request errors are left to NormalSubscriber's own
        // onError and produce no toast from this class.
        BookHelpApiHelper.getInstance().getApi().deleteQuestion(questionId, AppUtils.getToken()).compose(RxTransformers.applySchedulers()).compose(RxTransformers.bindLifecycle(this.view)).subscribe(new NormalSubscriber() {
            @Override
            public void onSuccess(Object obj) {
                DeleteResult deleteResult = (DeleteResult) obj;
                if (deleteResult == null) {
                    PreferenceUtils.showToast("删除失败");
                } else if (!deleteResult.isOk()) {
                    // A not-ok result toasts the value of getCode, not a message text.
                    PreferenceUtils.showToast(deleteResult.getCode());
                } else if (BookHelpDetailPresenter.this.view != null) {
                    ((BookHelpDetailView) BookHelpDetailPresenter.this.view).onQuestionDeleted();
                }
            }
        });
    }

    /**
     * Same result handling as deleteQuestion, but uses the admin endpoint and also toasts errors.
     */
    public void deleteQuestionAsAdmin(String questionId) {
        BookHelpApiHelper.getInstance().getApi().adminDeleteQuestion(questionId, AppUtils.getToken()).compose(RxTransformers.applySchedulers()).compose(RxTransformers.bindLifecycle(this.view)).subscribe(new NormalSubscriber() {
            @Override
            public void onSuccess(Object obj) {
                DeleteResult deleteResult = (DeleteResult) obj;
                if (deleteResult == null) {
                    PreferenceUtils.showToast("删除失败");
                } else if (!deleteResult.isOk()) {
                    // As in deleteQuestion, a not-ok result toasts the value of getCode.
                    PreferenceUtils.showToast(deleteResult.getCode());
                } else if (BookHelpDetailPresenter.this.view != null) {
                    ((BookHelpDetailView) BookHelpDetailPresenter.this.view).onQuestionDeleted();
                }
            }

            @Override
            public void onError(NormalSubscriber.ErrorType errorType, String str) {
                PreferenceUtils.showToast(str);
            }
        });
    }

    public void cancelAttendQuestion(final String questionId) {
        // Mirrors attendQuestion against the unfollow endpoint. onAttentionCanceled receives the
        // questionId captured from the call.
        BookHelpApiHelper.getInstance().getApi().cancelAttentionQuestion(questionId, AppUtils.getToken()).compose(RxTransformers.applySchedulers()).compose(RxTransformers.bindLifecycle(this.view)).subscribe(new NormalSubscriber() {
            @Override
            public void onError(NormalSubscriber.ErrorType errorType, String str) {
                PreferenceUtils.showToast(str);
            }

            @Override
            public void onSuccess(Object obj) {
                AttentionResult attentionResult = (AttentionResult) obj;
                // A null body and a not-ok body share one failure toast and return before
                // onAttentionCanceled.
                if (attentionResult == null || !attentionResult.isOk()) {
                    PreferenceUtils.showToast("取消关注失败");
                    return;
                }
                PreferenceUtils.showToast("已取消关注");
                if (BookHelpDetailPresenter.this.view != null) {
                    ((BookHelpDetailView) BookHelpDetailPresenter.this.view).onAttentionCanceled(questionId);
                }
            }
        });
    }

    public void upVoteAnswer(final String answerId) {
        BookHelpApiHelper.getInstance().getApi().upVoteBookAnswer(answerId, AppUtils.getToken()).compose(RxTransformers.applySchedulers()).compose(RxTransformers.bindLifecycle(this.view)).subscribe(new NormalSubscriber() {
            @Override
            public void onError(NormalSubscriber.ErrorType errorType, String str) {
                // The error toast adds the server text after a fixed prefix. The success path
                // below checks null and not-ok separately, but both show the same plain failure
                // toast.
                PreferenceUtils.showToast("点赞失败 ：" + str);
            }

            @Override
            public void onSuccess(Object obj) {
                PriseAnswerResult priseAnswerResult = (PriseAnswerResult) obj;
                if (priseAnswerResult == null) {
                    PreferenceUtils.showToast("点赞失败");
                    return;
                }
                if (!priseAnswerResult.isOk()) {
                    PreferenceUtils.showToast("点赞失败");
                    return;
                }
                PreferenceUtils.showToast("点赞成功");
                // onAnswerUpVoted receives the answerId captured from the call, not an id read
                // from the response.
                if (BookHelpDetailPresenter.this.view != null) {
                    ((BookHelpDetailView) BookHelpDetailPresenter.this.view).onAnswerUpVoted(answerId);
                }
            }
        });
    }
}
