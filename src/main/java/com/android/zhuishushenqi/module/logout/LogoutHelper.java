/*
 * Signs the user out and sends the account deletion and undo requests. startLogout posts the
 * deletion with the current token and, only on an ok reply, calls logout and finishes the
 * activity. cancelLogout posts the undo for a given token. logout clears the local session and
 * cache at once and tells the server on a background thread, so local sign-out never waits on the
 * network. Both requests go through post, which sends the token as a form field.
 */
package com.android.zhuishushenqi.module.logout;

import android.app.Activity;

import com.android.base.TaskExecutor;
import com.android.zhuishushenqi.base.UserSession;
import com.sollalix.zhuishushenqi.api.ApiClient;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.ResultStatus;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.Logger;

import java.io.IOException;

import common.base.net.http.HttpRequestFactory;

/** Signing out, and the deletion of the account (asked for on ApplyLogoutActivity, or called off). */
public class LogoutHelper {
    private static final String TAG = "LogoutHelper";

    /** Asks the server to delete the signed-in account; once it agrees, the user is signed out and the screen closes. */
    public static void startLogout(final Activity activity) {
        post("/user/apply-logout", AppUtils.getToken(), new ResponseCallback<ResultStatus>() {
            @Override
            public void onSuccess(ResultStatus result) {
                // A refused or failed request leaves the user signed in and the screen open; only
                // a log line is written.
                if (result != null && result.isOk()) {
                    logout();
                    activity.finish();
                } else {
                    Logger.warn(TAG, "deletion refused: " + (result == null ? null : result.getCode()));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                Logger.warn(TAG, "deletion failed: " + error);
            }
        });
    }

    /** Calls off the deletion of the account of this token (it is waiting to be deleted). */
    public static void cancelLogout(String token) {
        // No callback is given, so the outcome is not seen here.
        post("/user/cancel-logout", token, null);
    }

    /** Signs out: the account, its saved login and balances go, and the server forgets the token. */
    public static void logout() {
        // The token is read before the session and cache are cleared, so the server call below
        // still has it.
        final String token = AppUtils.getToken();
        UserSession.getInstance().markLogin(null);
        AppUtils.resetUserCache();
        // With no token there is nothing for the server to forget, and only local state is
        // cleared.
        if (token != null) {
            // The server call runs on TaskExecutor's executor, so logout returns without waiting.
            // An IOException is only logged, and the local sign-out stands.
            TaskExecutor.getExecutor().execute(() -> {
                try {
                    ApiClient.getInstance().getApi().logout(token);
                } catch (IOException e) {
                    Logger.warn(TAG, "logout: " + e);
                }
            });
        }
    }

    private static void post(String path, String token, ResponseCallback<ResultStatus> callback) {
        HttpClient.getInstance().request(HttpRequestMethod.POST, HttpRequestFactory.buildUrl(new StringBuilder(), path),
                HttpRequestFactory.mapOf("token", token), ResultStatus.class, callback);
    }
}
