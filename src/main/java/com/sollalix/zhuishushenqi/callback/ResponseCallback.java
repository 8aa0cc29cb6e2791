/*
 * Reports a request's outcome through one of two callbacks: a success with the typed result, or a
 * failure with the HttpError.
 */
package com.sollalix.zhuishushenqi.callback;

import com.sollalix.zhuishushenqi.httputils.HttpError;

/** The result of an HttpClient request: the parsed response or the error. */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFailure(HttpError error);
}
