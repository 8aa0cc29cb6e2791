/*
 * Presenter for a topic detail screen that turns view requests into topic API calls and sends the
 * results back to the TopicView. Every request follows the same chain: return early on an empty
 * id, read the token, compose bindView on the view and then applySchedulers, and subscribe a
 * NormalSubscriber whose callbacks call the view. loadTopicDetail is the only call that keeps
 * state. A successful load stores the detail and the author's user id, which the getters return,
 * so both stay null until a load succeeds; the author id also needs a user in the data. The write
 * calls differ only in which failures they toast and which view callback follows an ok result.
 */
package com.android.zhuishushenqi.community.topic.presenter;

import android.text.TextUtils;

import com.android.base.BaseCallback;
import com.android.zhuishushenqi.base.BasePresenter;
import com.android.zhuishushenqi.community.topic.detail.contract.TopicView;
import com.android.zhuishushenqi.httpcore.api.community.CriticUserApis;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.android.zhuishushenqi.client.CriticUserApiClient;
import com.android.zhuishushenqi.network.TopicApiClient;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.sollalix.zhuishushenqi.model.starcircle.TopicDetailBean;
import com.sollalix.zhuishushenqi.model.starcircle.TopicResult;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.zhuishushenqi.R;

public class TopicDetailPresenter extends BasePresenter<TopicView> implements BaseCallback {
    /**
     * The last successfully loaded detail. A failed or empty response never replaces it.
     */
    private TopicDetailBean topicDetail;
    /**
     * The author's user id from the last loaded detail that had a user. A later load without a
     * user keeps the old value.
     */
    private String authorId;

    public String getAuthorId() {
        return this.authorId;
    }

    public TopicDetailBean getTopicDetail() {
        return this.topicDetail;
    }

    /**
     * Loads the topic and drives the view's load state. It sets 2 on every failure path, and sets
     * 1 only after the detail and any video have been shown.
     */
    public void loadTopicDetail(final String topicId) {
        if (!TextUtils.isEmpty(topicId)) {
            TopicApiClient.getInstance().getApi().getTopicDetail(AppUtils.getToken(), topicId, "com.android.sys.ctsttxs").compose(RxTransformers.bindView(this.view)).compose(RxTransformers.applySchedulers()).subscribe(new NormalSubscriber() {
                @Override
                public void onError(NormalSubscriber.ErrorType errorType, String errorMsg) {
                    // Keeps NormalSubscriber's own error handling, unlike the other onError
                    // overrides here, and then marks the load failed.
                    super.onError(errorType, errorMsg);
                    ((TopicView) TopicDetailPresenter.this.view).setLoadState(2);
                }

                @Override
                public void onSuccess(Object data) {
                    TopicDetailBean topicDetailBean = (TopicDetailBean) data;
                    // A false ok flag or a missing data block counts as a failure, the same as a
                    // transport error.
                    if (topicDetailBean == null || !topicDetailBean.isOk() || topicDetailBean.getData() == null) {
                        ((TopicView) TopicDetailPresenter.this.view).setLoadState(2);
                        return;
                    }
                    // Stored before the view is called, so view code that reads getTopicDetail
                    // sees the new detail.
                    TopicDetailPresenter.this.topicDetail = topicDetailBean;
                    TopicDetailBean.DataBean detailData = topicDetailBean.getData();
                    ((TopicView) TopicDetailPresenter.this.view).showTopicDetail(topicDetailBean);
                    // showVideo runs only when the data carries a video, and always after the
                    // general detail is shown.
                    if (detailData.getVideo() != null) {
                        ((TopicView) TopicDetailPresenter.this.view).showVideo(detailData);
                    }
                    ((TopicView) TopicDetailPresenter.this.view).setLoadState(1);
                    // Set after setLoadState, so during showTopicDetail and showVideo getAuthorId
                    // still returns the previous value, which is null on the first load.
                    if (detailData.getUser() != null) {
                        TopicDetailPresenter.this.authorId = detailData.getUser().getUserId();
                    }
                }
            });
        }
    }

    /**
     * The only request here that is skipped when the token is null. There is no onError override,
     * and any non-null result is passed on whether or not it is ok, which leaves the check to the
     * view.
     */
    public void subscribeCriticUser(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            String token = AppUtils.getToken();
            if (token != null) {
                ((CriticUserApis) CriticUserApiClient.getInstance().getApi()).postCriticUserSubscribe(token, userId).compose(RxTransformers.bindView(this.view)).compose(RxTransformers.applySchedulers()).subscribe(new NormalSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        TopicResult topicResult = (TopicResult) data;
                        if (topicResult != null) {
                            ((TopicView) TopicDetailPresenter.this.view).onSubscribeResult(topicResult);
                        }
                    }
                });
            }
        }
    }

    /**
     * A null result and a transport error both show the fixed failure toast. Otherwise the server
     * message is shown, and only an ok result also reaches onCollectSuccess.
     */
    public void collectTopic(String id) {
        if (!TextUtils.isEmpty(id)) {
            String token = AppUtils.getToken();
            TopicApiClient.getInstance().getApi().postTopicCollect(token, id).compose(RxTransformers.bindView(this.view)).compose(RxTransformers.applySchedulers()).subscribe(new NormalSubscriber() {
                @Override
                public void onError(NormalSubscriber.ErrorType errorType, String errorMsg) {
                    ((TopicView) TopicDetailPresenter.this.view).showToast("收藏失败");
                }

                @Override
                public void onSuccess(Object data) {
                    TopicResult topicResult = (TopicResult) data;
                    if (topicResult == null) {
                        ((TopicView) TopicDetailPresenter.this.view).showToast("收藏失败");
                    } else if (topicResult.isOk()) {
                        ((TopicView) TopicDetailPresenter.this.view).showToast(topicResult.getMsg());
                        ((TopicView) TopicDetailPresenter.this.view).onCollectSuccess(topicResult);
                    } else {
                        ((TopicView) TopicDetailPresenter.this.view).showToast(topicResult.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Works like collectTopic, except that an ok result shows a fixed success toast instead of the
     * server message before onPraiseSuccess.
     */
    public void praiseTopic(String id) {
        if (!TextUtils.isEmpty(id)) {
            String token = AppUtils.getToken();
            TopicApiClient.getInstance().getApi().postTopicPraise(token, id).compose(RxTransformers.bindView(this.view)).compose(RxTransformers.applySchedulers()).subscribe(new NormalSubscriber() {
                @Override
                public void onError(NormalSubscriber.ErrorType errorType, String errorMsg) {
                    ((TopicView) TopicDetailPresenter.this.view).showToast("点赞失败");
                }

                @Override
                public void onSuccess(Object data) {
                    TopicResult topicResult = (TopicResult) data;
                    if (topicResult == null) {
                        ((TopicView) TopicDetailPresenter.this.view).showToast("点赞失败");
                    } else if (topicResult.isOk()) {
                        ((TopicView) TopicDetailPresenter.this.view).showToast("点赞成功");
                        ((TopicView) TopicDetailPresenter.this.view).onPraiseSuccess(topicResult);
                    } else {
                        ((TopicView) TopicDetailPresenter.this.view).showToast(topicResult.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Sends the chosen report reason id with the topic id. Only an ok result gives feedback, the
     * report-success string. A null or failed result shows nothing, and errors fall to
     * NormalSubscriber's default onError.
     */
    public void reportTopic(String id, String reportId) {
        if (!TextUtils.isEmpty(id)) {
            TopicApiClient.getInstance().getApi().postTopicReport(AppUtils.getToken(), id, reportId).compose(RxTransformers.bindView(this.view)).compose(RxTransformers.applySchedulers()).subscribe(new NormalSubscriber() {
                @Override
                public void onSuccess(Object data) {
                    TopicResult topicResult = (TopicResult) data;
                    if (topicResult != null && topicResult.isOk()) {
                        ((TopicView) TopicDetailPresenter.this.view).showToastRes(R.string.post_report_successful);
                    }
                }
            });
        }
    }

    /**
     * Reports a share outcome string to the server. onShareSuccess runs only for a non-null ok
     * result, and nothing is shown in any other case.
     */
    public void shareTopicToFriends(String id, String result) {
        if (!TextUtils.isEmpty(id)) {
            String token = AppUtils.getToken();
            TopicApiClient.getInstance().getApi().postTopicShare(token, id, result).compose(RxTransformers.bindView(this.view)).compose(RxTransformers.applySchedulers()).subscribe(new NormalSubscriber() {
                @Override
                public void onSuccess(Object data) {
                    TopicResult topicResult = (TopicResult) data;
                    if (topicResult != null && topicResult.isOk()) {
                        ((TopicView) TopicDetailPresenter.this.view).onShareSuccess(topicResult);
                    }
                }
            });
        }
    }

    /**
     * Mirrors collectTopic: errors and null results show the fixed failure toast, other results
     * show the server message, and onUncollectSuccess runs only when the result is ok.
     */
    public void uncollectTopic(String id) {
        if (!TextUtils.isEmpty(id)) {
            TopicApiClient.getInstance().getApi().postTopicUnCollect(AppUtils.getToken(), id).compose(RxTransformers.bindView(this.view)).compose(RxTransformers.applySchedulers()).subscribe(new NormalSubscriber() {
                @Override
                public void onError(NormalSubscriber.ErrorType errorType, String errorMsg) {
                    ((TopicView) TopicDetailPresenter.this.view).showToast("取消收藏失败");
                }

                @Override
                public void onSuccess(Object data) {
                    TopicResult topicResult = (TopicResult) data;
                    if (topicResult == null) {
                        ((TopicView) TopicDetailPresenter.this.view).showToast("取消收藏失败");
                    } else if (topicResult.isOk()) {
                        ((TopicView) TopicDetailPresenter.this.view).showToast(topicResult.getMsg());
                        ((TopicView) TopicDetailPresenter.this.view).onUncollectSuccess(topicResult);
                    } else {
                        ((TopicView) TopicDetailPresenter.this.view).showToast(topicResult.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Unlike praiseTopic, an ok result shows no toast and only calls onUnpraiseSuccess. A failed
     * result shows the server message, and a null result does nothing.
     */
    public void unpraiseTopic(String id) {
        if (!TextUtils.isEmpty(id)) {
            TopicApiClient.getInstance().getApi().postTopicUnPraise(AppUtils.getToken(), id).compose(RxTransformers.bindView(this.view)).compose(RxTransformers.applySchedulers()).subscribe(new NormalSubscriber() {
                @Override
                public void onSuccess(Object data) {
                    TopicResult topicResult = (TopicResult) data;
                    if (topicResult != null) {
                        if (topicResult.isOk()) {
                            ((TopicView) TopicDetailPresenter.this.view).onUnpraiseSuccess(topicResult);
                        } else {
                            ((TopicView) TopicDetailPresenter.this.view).showToast(topicResult.getMsg());
                        }
                    }
                }

                // Failures are ignored silently
                @Override
                public void onError(NormalSubscriber.ErrorType errorType, String errorMsg) {
                }
            });
        }
    }

    /**
     * Records a view of the topic. A successful response is ignored, and errors fall to
     * NormalSubscriber's default handling.
     */
    public void recordTopicView(String id) {
        if (!TextUtils.isEmpty(id)) {
            TopicApiClient.getInstance().getApi().postTopicView(AppUtils.getToken(), id).compose(RxTransformers.bindView(this.view)).compose(RxTransformers.applySchedulers()).subscribe(new NormalSubscriber() {
                @Override
                public void onSuccess(Object data) {
                }
            });
        }
    }
}
