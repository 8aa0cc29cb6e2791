/*
 * Adapts Retrofit's two callbacks to onSuccess and onFailed, so callers handle only a body or an
 * HttpError.
 */
package com.android.zhuishushenqi.core.http;

import com.sollalix.zhuishushenqi.httputils.HttpError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A Retrofit callback that hands on the parsed body, or an HttpError for a failed call. */
public abstract class ApiCallback<T> implements Callback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailed(HttpError error);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A non-2xx reply becomes an HttpError of its status code and message; for example, 404
        // gives the code "404".
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onFailed(new HttpError(String.valueOf(response.code()), response.message()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailed(new HttpError("", t.getMessage()));
    }
}
