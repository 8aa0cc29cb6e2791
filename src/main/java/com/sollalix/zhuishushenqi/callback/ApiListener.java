/*
 * Reports an ApiService call's outcome through one of two callbacks: a success with an untyped
 * result, or a failure with the HttpError.
 */
package com.sollalix.zhuishushenqi.callback;

import com.sollalix.zhuishushenqi.httputils.HttpError;

/** Listener of ApiService's asynchronous calls. */
public interface ApiListener {
    void onSuccess(Object result);

    void onFailure(HttpError error);
}
