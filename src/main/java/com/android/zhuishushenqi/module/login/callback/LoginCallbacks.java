/*
 * Holds the listener interface through which LoginPresenter reports SMS code results to the login
 * screen.
 */
package com.android.zhuishushenqi.module.login.callback;

/** Listeners of the login screen's presenter. */
public class LoginCallbacks {
    /** Results of an SMS code request. */
    public interface LoginEventListener {
        /** tip: the server's code when the request failed, else empty. */
        boolean onSmsCodeError(boolean result, String tip);

        void onLoginNotice(String code, String tip);
    }
}
