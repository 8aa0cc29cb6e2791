/*
 * Handles the server's reply to a login request. On every outcome it first hides the loading state
 * and the given dialog, then hands the account to LoginHelper as a result or as an error. The
 * login type passed on is read from LastLoginInfo when the reply arrives, so it must be set before
 * the request is sent.
 */
package com.android.zhuishushenqi.module.login.agreement;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.zhuishushenqi.module.logout.LastLoginInfo;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.Account;

/**
 * The server's answer to a login: an ok account is committed, anything else goes to the error
 * handling. The login way is the one LastLoginInfo holds; the progress dialog, if any, goes.
 */
public class LoginCallback implements ResponseCallback<Account> {
    private final ProgressDialog dialog;
    private final Activity activity;

    public LoginCallback(ProgressDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Account account) {
        dismiss();
        // A null account takes the error path with both account and code null; a non-ok account
        // passes its own code.
        if (account != null && account.isOk()) {
            LoginHelper.handleLoginResult(account, LastLoginInfo.loginType, activity);
        } else {
            LoginHelper.handleLoginError(account, activity, LastLoginInfo.loginType, account == null ? null : account.getCode());
        }
    }

    @Override
    public void onFailure(HttpError error) {
        dismiss();
        // A network failure passes no account, only the HttpError's code.
        LoginHelper.handleLoginError(null, activity, LastLoginInfo.loginType, error.getCode());
    }

    private void dismiss() {
        LoginHelper.setLoadingVisible(false, activity);
        // A null dialog is allowed; then only the LoginHelper loading state is hidden.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
