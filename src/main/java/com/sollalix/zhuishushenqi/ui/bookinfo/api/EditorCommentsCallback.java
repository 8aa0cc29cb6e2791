/*
 * Turns a Retrofit response for the editor comments into the page's BookCallback calls. Every
 * outcome ends in exactly one callback call: the body on a successful status, and an HttpError
 * otherwise.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo.api;

import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.starcircle.BookEditorCommentsResult;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Hands the editor comments on to the detail page. */
class EditorCommentsCallback implements Callback<BookEditorCommentsResult> {
    private final BookCallback<BookEditorCommentsResult> callback;

    EditorCommentsCallback(BookCallback<BookEditorCommentsResult> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<BookEditorCommentsResult> call, Response<BookEditorCommentsResult> response) {
        // Retrofit counts only 2xx statuses as successful; the body is passed as it is and may be
        // null.
        if (response.isSuccessful()) {
            callback.onGetDataSuccess(response.body());
        } else {
            // The status goes in as text with Retrofit's message, for example 404 becomes
            // HttpError("404", message).
            callback.onGetDataFail(new HttpError(String.valueOf(response.code()), response.message()));
        }
    }

    @Override
    public void onFailure(Call<BookEditorCommentsResult> call, Throwable throwable) {
        // A network or conversion failure has no status, so the code is left blank and the message
        // comes from the throwable.
        callback.onGetDataFail(new HttpError("", throwable.getMessage()));
    }
}
