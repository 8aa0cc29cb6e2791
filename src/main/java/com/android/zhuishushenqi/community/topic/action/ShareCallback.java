/*
 * Handles the outcome of sharing a topic: a share that succeeds is reported through the topic
 * screen's presenter, and an error or a failure shows a toast.
 */
package com.android.zhuishushenqi.community.topic.action;

import android.content.Context;

import com.android.zhuishushenqi.community.topic.detail.TopicDetailActivity;
import com.android.zhuishushenqi.community.topic.presenter.TopicDetailPresenter;
import com.sollalix.zhuishushenqi.plugin.share.callback.ActivityResultListener;
import com.sollalix.zhuishushenqi.plugin.share.callback.ShareListener;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

import java.util.HashMap;

/** How sharing a topic went: a share made is counted on the topic's page; a failed one is told. */
class ShareCallback implements ShareListener {
    private final Context context;

    ShareCallback(Context context, int type) {
        this.context = context;
    }

    @Override
    public void onSuccess(ActivityResultListener platform, int type, HashMap<String, Object> result) {
        // Only a topic screen counts the share. It sends the topic id from the presenter's loaded
        // detail, and the result map as text, such as "{}", or "null" for a null map.
        if (context instanceof TopicDetailActivity) {
            TopicDetailPresenter presenter = ((TopicDetailActivity) context).presenter;
            presenter.shareTopicToFriends(presenter.getTopicDetail().getData().get_id(), String.valueOf(result));
        }
    }

    @Override
    public void onError(ActivityResultListener platform, int type, Throwable error) {
        // An error ends the same way as a failure, and the error itself is not shown.
        onFail(platform, type);
    }

    @Override
    public void onFail(ActivityResultListener platform, int type) {
        PreferenceUtils.showToast("分享失败");
    }
}
