/*
 * Drives the comment area of a question-and-answer help screen. It loads an answer's detail and
 * comments, pages through more comments, posts and replies, likes, deletes, and follows or
 * unfollows questions, then reports each outcome to the attached view. Most methods build a
 * request from BookHelpApiHelper with the current token, apply the shared scheduler and
 * view-binding transformers, and handle the reply in a NormalSubscriber. The loading methods share
 * nextUrl and commentCount. loadAnswerDetail and refreshComments clear the cursor, loadComments
 * fetches the hot comments and the first list page together, and loadMoreComments continues from
 * the cursor the last page left. The switch-based methods act only after setMode(6); with any
 * other mode they do nothing.
 */
package com.android.zhuishushenqi.bookhelp.comment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jzvd.Utils;

import com.android.zhuishushenqi.base.BasePresenter;
import com.android.zhuishushenqi.module.bookhelp.view.BookHelpCommentView;
import com.android.zhuishushenqi.api.BookHelpApiHelper;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.android.base.BaseCallback;
import com.sollalix.zhuishushenqi.model.CommentDetail;
import com.sollalix.zhuishushenqi.model.DeleteResult;
import com.sollalix.zhuishushenqi.model.PostComment;
import com.sollalix.zhuishushenqi.model.PostCommentResult;
import com.sollalix.zhuishushenqi.model.ResultStatus;
import com.sollalix.zhuishushenqi.model.bookhelp.AnswerCommentList;
import com.sollalix.zhuishushenqi.model.bookhelp.AttentionResult;
import com.sollalix.zhuishushenqi.model.bookhelp.HotCommentAnswer;
import com.sollalix.zhuishushenqi.model.bookhelp.PriseAnswerResult;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.zssq.analysis.sensors.post.SensorsPostEvent;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BookHelpCommentPresenter extends BasePresenter<BookHelpCommentView> implements
        BaseCallback {

    /**
     * Chooses what the switch-based methods do. Only the value 6 has a case, and the field stays 0
     * until setMode is called, so loading, paging, refreshing and submitting are inert before
     * then.
     */
    private int mode;
    /**
     * Paging cursor passed to getCommentList. An empty value asks for the first page. The view's
     * load-more flag is derived from whether the cursor is empty after a load.
     */
    String nextUrl = "";
    /**
     * Bound to the main looper, so the delayed refresh after a successful post runs on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Total number of comments from the last full load. It is written inside the zip combiner on
     * the io scheduler and read later in onSuccess, so it must be reset before each load starts.
     */
    int commentCount = 0;

    /**
     * 问题和评论
     *
     * @param questionId
     */
    final void loadComments(String questionId) {
        // Reset here because the combiner below adds the page count to whatever the hot count
        // left. Without the reset, a refresh would report totals that keep growing.
        commentCount = 0;
        // zip emits once, only after both requests have each produced one item. Each source swaps
        // an error for an empty response object, so one failing request does not cancel the other
        // or stop the combined result.
        Flowable.zip(
                BookHelpApiHelper.getInstance()
                        .getApi().getBestComments(questionId, AppUtils.getToken())
                        .observeOn(Schedulers.io())
                        .onErrorReturn(new Function<Throwable, HotCommentAnswer>() {
                            @Override
                            public HotCommentAnswer apply(Throwable throwable)
                                    throws Exception {
                                return new HotCommentAnswer();
                            }
                        }),
                BookHelpApiHelper.getInstance()
                        .getApi().getCommentList(questionId, AppUtils.getToken(), nextUrl)
                        .observeOn(Schedulers.io())
                        .onErrorReturn(new Function<Throwable, AnswerCommentList>() {
                            @Override
                            public AnswerCommentList apply(Throwable throwable)
                                    throws Exception {
                                return new AnswerCommentList();
                            }
                        }),
                new BiFunction<HotCommentAnswer, AnswerCommentList, ArrayList<PostComment>>() {
                    @Override
                    public ArrayList<PostComment> apply(HotCommentAnswer questionDetail,
                            AnswerCommentList answerComments) throws Exception {
                        ArrayList<PostComment> list = new ArrayList<>();
                        // A failed source gives an empty answer, which is skipped, and the other
                        // source still fills the list.
                        if (questionDetail != null) {
                            if (!Utils.isEmpty(questionDetail.getComments())) {
                                PostComment[] postComments = questionDetail.getComments();
                                // Assigned rather than added, because the hot comments are counted
                                // first and the page count is added afterwards.
                                commentCount = postComments.length;
                                for (PostComment postComment : postComments) {
                                    postComment.setViewType(94);
                                    list.add(postComment);
                                }
                            }
                        }

                        if (answerComments != null) {
                            if (!Utils.isEmpty(answerComments.getComments())) {
                                PostComment[] postComments = answerComments.getComments();
                                commentCount += postComments.length;
                                for (PostComment postComment : postComments) {
                                    postComment.setViewType(94);
                                    list.add(postComment);
                                }
                                // The cursor is only replaced when the page had comments, so an
                                // empty or failed page keeps the earlier value.
                                nextUrl = answerComments.getNext();
                            }
                        }

                        // When both sources gave nothing, the view receives a single item built
                        // with type 93 and a count of 0, instead of an empty list.
                        if (Utils.isEmpty(list)) {
                            list.add(new PostComment(93));
                        }
                        return list;
                    }
                })
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(view))
                .subscribe(new NormalSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        ArrayList<PostComment> comments = (ArrayList<PostComment>) data;
                        if (view != null) {
                            view.showComments(comments, commentCount);
                            // More loading is offered only when a cursor remains. This path passes
                            // true as the second argument, while loadMoreComments passes false.
                            view.updateLoadMore(!TextUtils.isEmpty(nextUrl), true);
                        }
                    }
                });
    }

    /**
     * 发表评论
     *
     * @param comment
     */
    private void postComment(String id, String comment) {
        // Sends a new comment on the given resource. The reply is tracked as a post event and
        // turned into toasts. A successful post tells the view, then reloads the list unless the
        // content is held for review.
        BookHelpApiHelper.getInstance().getApi()
                .postBookHelpComment(id, comment, AppUtils.getToken())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(view))
                .subscribe(new NormalSubscriber() {
                    @Override
                    public void onError(ErrorType errorType, String result) {
                        // Transport errors show the error text from the subscriber and are tracked
                        // as a failed post.
                        PreferenceUtils.showToast(result);
                        SensorsPostEvent.trackPost("书荒",
                                id, false, "网络异常", result);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        PostCommentResult result = (PostCommentResult) data;
                        // Everything below is skipped when no view is attached, including the
                        // tracking call and the refresh.
                        if (view != null) {
                            if (result == null) {
                                PreferenceUtils.showToast("发布失败，请检查网络或稍后再试");
                                SensorsPostEvent.trackPost("书荒",
                                        id, false, "", "网络错误");
                            } else {
                                // Every server reply is tracked before branching, carrying the
                                // server's ok flag, message and code.
                                SensorsPostEvent.trackPost("书荒",
                                        id, result.isOk(), result.getMsg(), result.getCode());
                                if (!result.isOk()) {
                                    if ("TOKEN_INVALID".equals(result.getCode())) {
                                        PreferenceUtils.showToast("登录已过期，请重新登录");
                                    } else if ("FORBIDDEN".equals(result.getCode())) {
                                        // For FORBIDDEN, the server's own message is shown when
                                        // present; otherwise a fixed fallback text is shown.
                                        String msg = result.getMsg();
                                        if (TextUtils.isEmpty(msg)) {
                                            msg = "很抱歉，你已被禁止";
                                        }
                                        PreferenceUtils.showToast(msg);
                                    } else {
                                        PreferenceUtils.showToast("发布失败，请重试");
                                    }
                                    // A rejected post neither notifies the view nor reloads the
                                    // comments.
                                    return;
                                }
                                view.onCommentPosted();
                                // Content under review has already been reported as posted to the
                                // view, but the list is not reloaded and no success toast appears.
                                if (result.isUgcExamine()) {
                                    PreferenceUtils.showToast("你的内容正在审核，请耐心等待");
                                    return;
                                }
                                // 延迟一秒后重新获取评论
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshComments(id);
                                    }
                                }, 1000L);
                                // The success toast shows immediately, while the list reload
                                // happens about a second later through the handler.
                                PreferenceUtils.showToast("发布成功");
                            }
                        }
                    }
                });
    }

    /**
     * Appends the next page using the stored cursor, in mode 6 only. The view gets just this
     * page's items, not the hot comments again.
     */
    public void loadMoreComments(final String id) {
        switch (mode) {
            case 6:
                BookHelpApiHelper.getInstance()
                        .getApi().getCommentList(id, AppUtils.getToken(), nextUrl)
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.bindView(view))
                        .subscribe(new NormalSubscriber() {
                            @Override
                            public void onSuccess(Object data) {
                                final AnswerCommentList comments = (AnswerCommentList) data;
                                // A null reply ends silently, leaving the cursor and the view
                                // untouched.
                                if (comments == null) {
                                    return;
                                }
                                PostComment[] postComments = comments.getComments();
                                // This local shadows the field and holds only this page's length.
                                // A 10-item page reports 10, not the running total from
                                // loadComments.
                                int commentCount = postComments.length;
                                ArrayList<PostComment> list = new ArrayList<>();
                                for (PostComment postComment : postComments) {
                                    postComment.setViewType(94);
                                    list.add(postComment);
                                }
                                // Here the cursor is replaced even when the reply has no next
                                // value. An empty next turns off further loading.
                                nextUrl = comments.getNext();
                                if (view != null) {
                                    // Here the load-more state is updated before the items are
                                    // shown, which is the reverse of the order in loadComments.
                                    view.updateLoadMore(!TextUtils.isEmpty(nextUrl), false);
                                    view.showComments(list, commentCount);
                                }
                            }
                        });
                break;
        }
    }

    /**
     * 刷新数据
     */
    public void refreshComments(final String id) {
        // A refresh is a full reload (hot comments plus the first page).
        switch (mode) {
            case 6:
                // Clearing the cursor makes loadComments fetch the first page again, rather than
                // continuing from the last one.
                nextUrl = "";
                loadComments(id);
                break;
        }
    }

    /**
     * 获取回答详情
     *
     * @param id
     */
    public void loadAnswerDetail(final String id) {
        switch (mode) {
            case 6:
                // Cleared before the request, so the comment load chained after the detail starts
                // from the first page.
                nextUrl = "";
                BookHelpApiHelper.getInstance()
                        .getApi().getAnswerDetail(id, AppUtils.getToken(), "com.android.sys.ctsttxs")
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.bindView(view))
                        .subscribe(new NormalSubscriber() {
                            @Override
                            public void onSuccess(Object data) {
                                // The detail is passed on only when a view exists and the reply is
                                // non-null.
                                if (view != null && data != null) {
                                    view.showAnswerDetail(data);
                                }
                                // Comments are loaded after the detail reply arrives, even when
                                // that reply was null, so the detail reaches the view before the
                                // comment list.
                                loadComments(id);
                            }
                        });
                break;
        }
    }

    /**
     * The list position is passed through unchanged, so the view can update the matching row. On
     * error the view is told the like failed before the toast appears.
     */
    public void likeComment(final String id, final int position) {
        BookHelpApiHelper.getInstance()
                .getApi().likeAnswerComment(id, AppUtils.getToken())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(view))
                .subscribe(new NormalSubscriber() {
                    @Override
                    public void onError(ErrorType errorType, String result) {
                        if (view != null) {
                            view.onCommentLiked(false, position);
                        }
                        PreferenceUtils.showToast(result);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        ResultStatus resultStatus = (ResultStatus) data;
                        if (view != null && resultStatus != null) {
                            view.onCommentLiked(resultStatus.isOk(), position);
                        }
                    }
                });
    }

    /**
     * 提交评论
     *
     * @param resourceId
     * @param comment
     */
    public void submitComment(final String resourceId, final String comment) {
        switch (mode) {
            case 6:
                // Posting happens only in mode 6; in any other mode the text is dropped without
                // feedback.
                postComment(resourceId, comment);
                break;
        }
    }

    /**
     * 回复
     *
     * @param id
     * @param comment
     * @param replyTo
     */
    public void replyComment(final String id, String comment, String replyTo) {
        // Handles the reply the same way as postComment. The differences are that a successful
        // reply reloads the list at once instead of after a delay, and that the success toast text
        // differs.
        BookHelpApiHelper.getInstance().getApi()
                .replyBookHelpComment(id, comment, replyTo, AppUtils.getToken())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(view))
                .subscribe(new NormalSubscriber() {
                    @Override
                    public void onError(ErrorType errorType, String result) {
                        PreferenceUtils.showToast(result);
                        SensorsPostEvent.trackPost("书荒",
                                id, false, "网络异常", result);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        PostCommentResult result = (PostCommentResult) data;
                        if (view != null) {
                            if (result == null) {
                                PreferenceUtils.showToast("发布失败，请检查网络或稍后再试");
                                SensorsPostEvent.trackPost("书荒",
                                        id, false, "", "网络错误");
                            } else {
                                SensorsPostEvent.trackPost("书荒",
                                        id, result.isOk(), result.getMsg(), result.getCode());
                                if (!result.isOk()) {
                                    if ("TOKEN_INVALID".equals(result.getCode())) {
                                        PreferenceUtils.showToast("登录已过期，请重新登录");
                                    } else if ("FORBIDDEN".equals(result.getCode())) {
                                        String msg = result.getMsg();
                                        if (TextUtils.isEmpty(msg)) {
                                            msg = "很抱歉，你已被禁止";
                                        }
                                        PreferenceUtils.showToast(msg);
                                    } else {
                                        PreferenceUtils.showToast("发布失败，请重试");
                                    }
                                    return;
                                }
                                view.onCommentPosted();
                                if (result.isUgcExamine()) {
                                    PreferenceUtils.showToast("你的内容正在审核，请耐心等待");
                                    return;
                                }
                                // The list is reloaded right away, and the toast then follows.
                                refreshComments(id);
                                PreferenceUtils.showToast("回复成功");
                            }
                        }
                    }
                });

    }

    /**
     * 删除评论
     *
     * @param id
     */
    public void deleteComment(String id, final int position, boolean isManager) {
        Flowable api;
        // isManager selects the admin endpoint. Both endpoints share the same handling below, and
        // the raw Flowable type lets either one be assigned.
        if (isManager) {
            api = BookHelpApiHelper.getInstance()
                    .getApi().adminDeleteBookHelpComment(id, AppUtils.getToken());
        } else {
            api = BookHelpApiHelper.getInstance()
                    .getApi().deleteBookHelpComment(id, AppUtils.getToken());
        }
        api.compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(view))
                .subscribe(new NormalSubscriber() {
                    @Override
                    public void onError(ErrorType errorType, String result) {
                        // On error a fixed failure toast is shown and the server's error text is
                        // not displayed. The view is not notified.
                        PreferenceUtils.showToast("删除失败");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        DeleteResult resultStatus = (DeleteResult) data;
                        if (view != null && resultStatus != null) {
                            // Reports the server's ok flag together with the original position, so
                            // the view can remove or restore that row.
                            view.onCommentDeleted(resultStatus.isOk(), position);
                        }
                    }
                });
    }

    public void attentionQuestion(String questionId) {
        BookHelpApiHelper.getInstance()
                .getApi().attentionQuestion(questionId, AppUtils.getToken())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(view))
                .subscribe(new NormalSubscriber() {
                    @Override
                    public void onError(ErrorType errorType, String result) {
                        PreferenceUtils.showToast(result);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        AttentionResult attentionResult = (AttentionResult) data;
                        // A null reply and a reply that is not ok are treated the same way: a
                        // failure toast, and no view callback.
                        if (attentionResult == null || !attentionResult.isOk()) {
                            PreferenceUtils.showToast("关注问题失败");
                            return;
                        }
                        Utils.C();
                        PreferenceUtils.showToast("关注成功，请在'个人中心-书荒互助'中查看");
                        if (view != null) {
                            // The view is notified only after a confirmed follow, once the success
                            // toast has been shown.
                            view.onQuestionAttended(questionId);
                        }
                    }
                });

    }

    public void cancelAttentionQuestion(String questionId) {
        BookHelpApiHelper.getInstance()
                .getApi().cancelAttentionQuestion(questionId, AppUtils.getToken())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(view))
                .subscribe(new NormalSubscriber() {
                    @Override
                    public void onError(ErrorType errorType, String result) {
                        PreferenceUtils.showToast(result);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        AttentionResult attentionResult = (AttentionResult) data;
                        // As with following, a null reply or a reply that is not ok gives a
                        // failure toast and leaves the view unchanged.
                        if (attentionResult == null || !attentionResult.isOk()) {
                            PreferenceUtils.showToast("取消关注失败");
                            return;
                        }
                        PreferenceUtils.showToast("已取消关注");
                        if (view != null) {
                            view.onQuestionAttentionCanceled(questionId);
                        }
                    }
                });

    }

    /**
     * 点赞回答
     *
     * @param id
     */
    public void upVoteAnswer(String id) {
        BookHelpApiHelper.getInstance()
                .getApi().upVoteBookAnswer(id, AppUtils.getToken())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(view))
                .subscribe(new NormalSubscriber() {
                    @Override
                    public void onError(ErrorType errorType, String result) {
                        // A transport error is reported to the view as a failed vote, so it can
                        // undo any state it changed in advance.
                        if (view != null) {
                            view.onAnswerUpVoted(false);
                        }
                        PreferenceUtils.showToast(result);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        PriseAnswerResult resultStatus = (PriseAnswerResult) data;
                        if (view != null && resultStatus != null) {
                            // A null reply leaves the view without any callback; otherwise the
                            // server's ok flag is passed through.
                            view.onAnswerUpVoted(resultStatus.isOk());
                        }
                    }
                });
    }

    /**
     * Admin delete of an answer. It reports through the same view callback as deleteAnswer, so
     * the view cannot tell the two apart.
     */
    public void adminDeleteAnswer(String id) {
        BookHelpApiHelper.getInstance()
                .getApi().adminDeleteAnswer(id, AppUtils.getToken())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(view))
                .subscribe(new NormalSubscriber() {
                    @Override
                    public void onError(ErrorType errorType, String result) {
                        // The server's error text is appended to the failure toast. The view is
                        // not notified on error.
                        PreferenceUtils.showToast("删除失败 , error ：" + result);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        DeleteResult resultStatus = (DeleteResult) data;
                        if (view != null && resultStatus != null) {
                            view.onAnswerDeleted(resultStatus.isOk());
                        }
                    }
                });

    }

    /**
     * 设置模式
     *
     * @param mode
     */
    public void setMode(int mode) {
        // Must be called before the switch-based methods, because they read this value each time
        // they run.
        this.mode = mode;
    }

    /**
     * Same reply handling as adminDeleteAnswer, with the regular delete endpoint in place of the
     * admin one.
     */
    public void deleteAnswer(String id) {
        BookHelpApiHelper.getInstance()
                .getApi().deleteAnswer(id, AppUtils.getToken())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(view))
                .subscribe(new NormalSubscriber() {
                    @Override
                    public void onError(ErrorType errorType, String result) {
                        PreferenceUtils.showToast("删除失败 , error ：" + result);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        DeleteResult resultStatus = (DeleteResult) data;
                        if (view != null && resultStatus != null) {
                            view.onAnswerDeleted(resultStatus.isOk());
                        }
                    }
                });
    }

    /**
     * 获取某一条楼层的评论
     *
     * @param commentId
     */
    public void loadCommentDetail(String commentId) {
        // Fetches a single comment for the detail screen. Failures are shown as toasts and never
        // reach the view.
        BookHelpApiHelper.getInstance()
                .getApi().getCommentDetail(commentId, AppUtils.getToken())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.bindView(view))
                .subscribe(new NormalSubscriber() {
                    @Override
                    public void onError(ErrorType errorType, String result) {
                        PreferenceUtils.showToast(result);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        CommentDetail detail = (CommentDetail) data;
                        // A null reply, a reply that is not ok, and a reply without a comment all
                        // give the same toast. This means showCommentDetail always receives a
                        // detail that carries a comment.
                        if (detail == null || !detail.isOk() || detail.getComment() == null) {
                            PreferenceUtils.showToast("回复楼层不存在");
                            return;
                        }
                        if (view != null) {
                            view.showCommentDetail(detail);
                        }
                    }
                });
    }
}
