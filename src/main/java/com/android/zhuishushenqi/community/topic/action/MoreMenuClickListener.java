/*
 * Handles the report entry of a topic's "more" popup by closing the popup and opening the report
 * choices.
 */
package com.android.zhuishushenqi.community.topic.action;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/** The topic's "more" menu holds the report entry: it closes and the report choices open. */
class MoreMenuClickListener implements View.OnClickListener {
    private final PopupWindow popupWindow;
    private final Activity activity;
    private final String topicId;

    MoreMenuClickListener(PopupWindow popupWindow, Activity activity, String topicId) {
        this.popupWindow = popupWindow;
        this.activity = activity;
        this.topicId = topicId;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before the report dialog opens, so the menu is gone when the
        // dialog appears.
        popupWindow.dismiss();
        TopicActions.showTopicReportDialog(activity, topicId);
    }
}
