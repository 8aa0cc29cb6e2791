/*
 * Receives a book request's result: the data on success, or an HttpError on failure.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo;

import com.sollalix.zhuishushenqi.httputils.HttpError;

/** The result of a book detail request (BookApi). */
public interface BookCallback<T> {
    void onGetDataSuccess(T data);

    void onGetDataFail(HttpError error);
}
