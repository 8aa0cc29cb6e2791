/*
 * Passes a ResponseCallback's success and failure straight on to a BookCallback of the same type.
 * The typed subclasses in this package add nothing but their type.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo.api;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookCallback;

/** Hands a request's result on to the detail page's BookCallback. */
class ForwardCallback<T> implements ResponseCallback<T> {
    /**
     * Package-visible so that subclasses in this package can reach the page's callback.
     */
    final BookCallback<T> callback;

    ForwardCallback(BookCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(T result) {
        callback.onGetDataSuccess(result);
    }

    @Override
    public void onFailure(HttpError error) {
        callback.onGetDataFail(error);
    }
}
