/*
 * Presenter for the login screen's SMS code step. The screen attaches a listener, sets the phone
 * number and code type, then calls sendCode. The server's reply goes through report to the
 * listener, and release detaches the listener so late replies are dropped. getVerifyToken gives
 * the same code type back as a string for the later login.
 */
package com.android.zhuishushenqi.module.login.agreement;

import android.app.Activity;

import com.android.zhuishushenqi.module.login.callback.LoginCallbacks;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.ResultStatus;

import java.util.HashMap;

import common.base.net.http.HttpRequestFactory;

/** The login screen's SMS code request: sends the code to the phone and reports to the screen. */
public class LoginPresenter {
    private LoginCallbacks.LoginEventListener listener;
    /**
     * 0 until setCodeType is called; sendCode and getVerifyToken both use whatever value is set at
     * the time of the call.
     */
    private int codeType;
    /**
     * Null until setPhoneNumber is called; sendCode sends it as the mobile field as it stands.
     */
    private String phoneNumber;

    /** The screen has opened; nothing is asked of the server until a code is wanted. */
    public void start() {
    }

    /** The screen has gone: no answer reaches it any more. */
    public void release() {
        listener = null;
    }

    public void attach(Activity activity, LoginCallbacks.LoginEventListener listener) {
        this.listener = listener;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /** What the login sends back with the code to verify it: the type the code was asked for. */
    public String getVerifyToken() {
        // For example, code type 2 gives "2".
        return String.valueOf(codeType);
    }

    /** Asks the server to send a code; the listener hears whether it did and, if not, the server's code. */
    public void sendCode() {
        // The params are built from the fields at call time, so setPhoneNumber and setCodeType
        // must be called first.
        HashMap<String, String> params = HttpRequestFactory.mapOf("mobile", phoneNumber, "codeType", String.valueOf(codeType));
        params.put("zone", "86");
        HttpClient.getInstance().request(HttpRequestMethod.POST, HttpRequestFactory.buildUrl(new StringBuilder(), "/sms/samton/sendCode"),
                params, ResultStatus.class, new ResponseCallback<ResultStatus>() {
                    @Override
                    public void onSuccess(ResultStatus result) {
                        // A null result reports not sent with an empty tip. A result that is not
                        // ok reports not sent with the server's code. An ok result reports sent
                        // with an empty tip.
                        report(result != null && result.isOk(), result == null || result.isOk() ? "" : result.getCode());
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        // A network error also reports not sent, with the HttpError's code as the
                        // tip.
                        report(false, error.getCode());
                    }
                });
    }

    private void report(boolean sent, String tip) {
        // Replies that arrive after release has cleared the listener are dropped here.
        if (listener != null) {
            // Called for success and failure alike, and sent tells the two apart. The boolean the
            // listener returns is not read.
            listener.onSmsCodeError(sent, tip);
        }
    }
}
