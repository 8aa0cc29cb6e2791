/*
 * Callback for a single chapter purchase that writes each returned order-to-key pair into the
 * manager's chapterKeys, persists them with saveChapterKeys, and only then forwards the response
 * to the first of the given callbacks.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.BatchPayResponse;

/** Keeps the keys of a bought chapter and hands the result on to the caller's callback, if any. */
class ChapterBuyCallback implements ResponseCallback<BatchPayResponse> {
    private final ChapterManager manager;
    private final boolean hasCallback;
    private final ResponseCallback[] callbacks;

    /**
     * When hasCallback is true the array must hold at least one callback; only index 0 is ever
     * used.
     */
    ChapterBuyCallback(ChapterManager manager, boolean hasCallback, ResponseCallback[] callbacks) {
        this.manager = manager;
        this.hasCallback = hasCallback;
        this.callbacks = callbacks;
    }

    @Override
    public void onSuccess(BatchPayResponse response) {
        if (response == null || !response.isOk() || response.getChapters() == null) {
            // A bad response is routed through onFailure with code "200" and the server's message,
            // so callers see a single failure path; no keys are stored.
            onFailure(new HttpError("200", response == null ? null : response.getMsg()));
            return;
        }
        for (BatchPayResponse.ChaptersBean chapter : response.getChapters()) {
            manager.chapterKeys.put(chapter.getOrder(), chapter.getKey());
        }
        // Saved once all keys are in, so a forwarded success never runs before the keys are
        // persisted.
        manager.saveChapterKeys();
        if (hasCallback) {
            callbacks[0].onSuccess(response);
        }
    }

    @Override
    public void onFailure(HttpError error) {
        if (hasCallback) {
            callbacks[0].onFailure(error);
        }
    }
}
