/*
 * Callback for a batch chapter purchase: a success is turned into a BatchPayEvent on the app bus
 * rather than applied here, and every other outcome becomes a message to the user.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.event.BatchPayEvent;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.BatchPayResponse;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

/**
 * Posts the keys of a batch purchase on the bus, where the reader hands them to
 * ChapterManager.handleBatchPayEvent; a refused purchase shows the server's message.
 */
class ChapterBatchBuyCallback implements ResponseCallback<BatchPayResponse> {
    ChapterBatchBuyCallback(ChapterManager manager) {
    }

    @Override
    public void onSuccess(BatchPayResponse response) {
        // Only an ok response posts an event, which carries whatever chapter list the response
        // holds.
        if (response != null && response.isOk()) {
            EventBus.getInstance().post(new BatchPayEvent(response.getChapters()));
        } else {
            // A null response shows the fixed failure text; otherwise the server's own message is
            // shown.
            PreferenceUtils.showMessage(response == null ? "购买失败" : response.getMsg());
        }
    }

    @Override
    public void onFailure(HttpError error) {
        // The HTTP error's message is appended to the fixed failure text.
        PreferenceUtils.showMessage("购买失败:  " + error.getMessage());
    }
}
