/*
 * Lists the callbacks through which a topic screen receives the loaded topic, its load state and
 * the outcome of each action.
 */
package com.android.zhuishushenqi.community.topic.detail.contract;

import com.android.base.BaseView;
import com.sollalix.zhuishushenqi.model.starcircle.TopicDetailBean;
import com.sollalix.zhuishushenqi.model.starcircle.TopicResult;

/** A community topic (TopicDetailPresenter); load state 1 is loaded, 2 failed. */
public interface TopicView extends BaseView {
    /**
     * TopicDetailActivity acts only on 2, and leaves the loaded case to showTopicDetail.
     */
    void setLoadState(int state);

    void showTopicDetail(TopicDetailBean topic);

    void showVideo(TopicDetailBean.DataBean data);

    void onSubscribeResult(TopicResult result);

    void showToast(String message);

    void showToastRes(int messageRes);

    void onCollectSuccess(TopicResult result);

    void onUncollectSuccess(TopicResult result);

    void onPraiseSuccess(TopicResult result);

    void onUnpraiseSuccess(TopicResult result);

    void onShareSuccess(TopicResult result);
}
