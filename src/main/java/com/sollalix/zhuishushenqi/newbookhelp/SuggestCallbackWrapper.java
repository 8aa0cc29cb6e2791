/*
 * Adapts the HTTP ResponseCallback to SuggestCallback, so a failure, a null reply and a reply that
 * is not ok all end the same way: with the prompt list hidden.
 */
package com.sollalix.zhuishushenqi.newbookhelp;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.SuggestCompleteRoot;

/** Hands the suggested keywords of an answer on to its SuggestCallback (none when it failed). */
class SuggestCallbackWrapper implements ResponseCallback<SuggestCompleteRoot> {
    private final SuggestCallback callback;

    SuggestCallbackWrapper(SuggestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(SuggestCompleteRoot root) {
        // An ok reply whose keywords are empty still hides the list, because SuggestCallback
        // checks the keywords again.
        callback.onSuggestions(root != null && root.isOk() ? root.getKeywords() : null);
    }

    @Override
    public void onFailure(HttpError error) {
        callback.onSuggestions(null);
    }
}
