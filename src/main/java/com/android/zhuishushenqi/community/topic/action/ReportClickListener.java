/*
 * Sends a report on a post on the shared background worker, then shows on the UI thread whether it
 * was received.
 */
package com.android.zhuishushenqi.community.topic.action;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.base.TaskExecutor;
import com.sollalix.zhuishushenqi.api.ApiClient;
import com.sollalix.zhuishushenqi.model.ResultStatus;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.zhuishushenqi.R;

/** Sends the report reason chosen for a post, then says whether it was received. */
class ReportClickListener implements DialogInterface.OnClickListener {
    private final String postId;
    private final Activity activity;

    ReportClickListener(String postId, Activity activity) {
        this.postId = postId;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The label is read on the main thread, before the background task starts, from
        // post_detail_report at the chosen position.
        String reason = activity.getResources().getStringArray(R.array.post_detail_report)[which];
        // The network call runs on the single shared worker, and the message goes back to the UI
        // thread through runOnUiThread.
        TaskExecutor.getExecutor().execute(() -> {
            ResultStatus result;
            try {
                result = ApiClient.getInstance().getApi().reportPost(postId, reason);
            } catch (Exception e) {
                // Any exception counts as not received, the same as a result that is not ok.
                result = null;
            }
            boolean ok = result != null && result.isOk();
            activity.runOnUiThread(() -> PreferenceUtils.showMessage(ok
                    ? activity.getString(R.string.post_report_successful) : "举报失败"));
        });
    }
}
