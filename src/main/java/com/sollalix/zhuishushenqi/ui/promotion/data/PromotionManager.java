/*
 * One shared manager for promotion requests. bindPromotion and AssetFetchTask both go through the
 * static request method. That method builds the URL from the path, turns alternating key and value
 * strings into the parameters, and adapts HttpClient's ResponseCallback to a PromotionCallback.
 */
package com.sollalix.zhuishushenqi.ui.promotion.data;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.model.BindPromotionResult;

import common.base.net.http.HttpRequestFactory;

/** Invite codes: binds one to the account (POST /promotion/bind); the answer comes on the main thread. */
public class PromotionManager {
    private static final PromotionManager INSTANCE = new PromotionManager();

    public static PromotionManager getInstance() {
        return INSTANCE;
    }

    public void bindPromotion(String code, String type, Account account, PromotionContract.PromotionCallback callback) {
        // Parameters go as key, value pairs in this order: token, code, type. account must not be
        // null, because its token is read here.
        request(HttpRequestMethod.POST, "/promotion/bind", BindPromotionResult.class, callback,
                "token", account.getToken(), "code", code, "type", type);
    }

    /** Sends the request to the API host's path and hands its answer on to the callback. */
    public static void request(HttpRequestMethod method, String path, Class<?> responseClass,
            final PromotionContract.PromotionCallback callback, String... params) {
        // params holds each key followed by its value, the order in which every caller here passes
        // them.
        HttpClient.getInstance().request(method, HttpRequestFactory.buildUrl(new StringBuilder(), path),
                HttpRequestFactory.mapOf(params), responseClass, new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        // A failure reaches the caller as onError with the same HttpError.
                        callback.onError(error);
                    }
                });
    }
}
