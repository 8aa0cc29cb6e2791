/*
 * Both kinds of entry open TopicDetailActivity with the topic id, so articles and videos land on
 * the same page.
 */
package com.android.zhuishushenqi.bookhelp.comment;

import android.app.Activity;

import com.android.zhuishushenqi.community.topic.detail.TopicDetailActivity;

/** Opens a community feed entry: an article or a video topic, both on the topic page. */
public class FeedRouter {
    public static void openArticleDetail(Activity activity, String topicId, String source) {
        activity.startActivity(TopicDetailActivity.createIntent(activity, topicId));
    }

    public static void openVideoDetail(Activity activity, String topicId, String source) {
        activity.startActivity(TopicDetailActivity.createIntent(activity, topicId));
    }
}
