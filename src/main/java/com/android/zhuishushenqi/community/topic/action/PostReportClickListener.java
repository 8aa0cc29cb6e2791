/*
 * Sends the report reason picked in a dialog through the presenter of the topic screen.
 */
package com.android.zhuishushenqi.community.topic.action;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.zhuishushenqi.community.topic.detail.TopicDetailActivity;

/** Sends the report reason chosen for a topic through the topic's screen. */
class PostReportClickListener implements DialogInterface.OnClickListener {
    private final String topicId;
    private final Activity activity;

    PostReportClickListener(String topicId, Activity activity) {
        this.topicId = topicId;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only a topic screen can send the report; from any other activity the choice is dropped.
        // The reason sent is the chosen position as text, so the third choice gives "2".
        if (activity instanceof TopicDetailActivity) {
            ((TopicDetailActivity) activity).presenter.reportTopic(topicId, String.valueOf(which));
        }
    }
}
