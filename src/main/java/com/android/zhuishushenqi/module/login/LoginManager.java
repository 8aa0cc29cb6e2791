/*
 * Holds a login token and state in a process-wide singleton and sends login and account requests.
 * Each login method builds a parameter map, adds the shared channel parameters through
 * addCommonParams, and posts it to the same /user/login path through HttpClient, with the
 * main-thread setting and the caller's Account callback. refreshAccountBalance fetches the balance
 * for a given account and copies its fields into preferences, then passes user details to
 * DeviceInfoHelper.setUserProperties. The token and loginState fields change only through their
 * setters and prepare; none of the requests read them.
 */
package com.android.zhuishushenqi.module.login;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.channel.ChannelInfo;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody.RequestBuilder;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.model.PayBalance;
import com.sollalix.zhuishushenqi.util.AppConstants;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

import java.util.HashMap;

import lib.base.app.AppContext;
import common.base.net.http.HttpRequestFactory;
import common.device.info.util.DeviceInfoHelper;

import org.json.JSONObject;

@NBSInstrumented
public class LoginManager {
    /**
     * Double-checked lazy singleton; volatile lets threads that skip the lock see a fully built
     * instance.
     */
    private static volatile LoginManager instance;
    private String token;
    /**
     * Starts at 0 and is reset to 0 by prepare; other values come only from setLoginState.
     */
    private int loginState;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called by each login method after its own parameters are in place.
     */
    private void addCommonParams(HashMap<String, String> params) {
        params.put("promoterId", ChannelInfo.getPromoterId());
        params.put("channelName", ChannelInfo.getChannelName());
        params.put("apkChannel", ChannelInfo.getApkChannel());
    }

    public String getToken() {
        return token;
    }

    public int getLoginState() {
        return loginState;
    }

    /**
     * Platform login that sends the platform credentials plus display name and avatar under app
     * name androidMaster. The call returns at once and the result reaches callback.
     */
    public void loginWithPlatform(String platformCode, String platformUid, String platformToken, String name, String avatar, ResponseCallback<Account> callback) {
        String uri = HttpRequestFactory.buildUrl(new StringBuilder(), "/user/login");
        // The leading 8 goes to mapOf with the first two key-value pairs; the other login methods
        // call mapOf without it.
        HashMap<String, String> params = HttpRequestFactory.mapOf(8, "platform_code", platformCode, "platform_uid", platformUid);
        params.put("platform_token", platformToken);
        params.put("name", name);
        params.put("avatar", avatar);
        params.put("version", "2");
        params.put("newUserV3", "v3");
        params.put("appName", "androidMaster");
        params.put("packageName", "com.android.sys.ctsttxs");
        addCommonParams(params);
        RequestBuilder builder = HttpRequestFactory.newRequest(uri);
        builder.setMethod(HttpRequestMethod.POST);
        builder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        builder.setParams(params);
        builder.setResponseClass(Account.class);
        builder.setCallback(callback);
        HttpRequestBody httpRequestBody = builder.build();
        HttpClient.getInstance().execute(httpRequestBody);
    }

    /**
     * SMS code login for a mobile number in zone 86, with codeType passed through unchanged.
     * extData is added only when DeviceInfoHelper returns a JSON object; on null the key is left
     * out.
     */
    public void loginBySms(String mobile, String code, String codeType, ResponseCallback<Account> callback) {
        String uri = HttpRequestFactory.buildUrl(new StringBuilder(), "/user/login");
        HashMap<String, String> params = HttpRequestFactory.mapOf("mobile", mobile, "smsCode", code);
        params.put("appName", "shiyuan");
        params.put("platform_code", "mobile");
        params.put("packageName", "com.android.sys.ctsttxs");
        params.put("anonymousId_cipher", "");
        params.put("newUserV3", "v3");
        params.put("zone", "86");
        params.put("codeType", codeType);
        JSONObject jsonObject = DeviceInfoHelper.getExtInfo();
        if (jsonObject != null)
            params.put("extData", NBSJSONObjectInstrumentation.toString(jsonObject));
        addCommonParams(params);
        // Built with new RequestBuilder and setUrl instead of HttpRequestFactory.newRequest; the
        // other settings match the platform logins.
        RequestBuilder builder = new RequestBuilder();
        builder.setUrl(uri);
        builder.setResponseClass(Account.class);
        builder.setParams(params);
        builder.setMethod(HttpRequestMethod.POST);
        builder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        builder.setCallback(callback);
        HttpRequestBody httpRequestBody = builder.build();
        HttpClient.getInstance().execute(httpRequestBody);
    }

    /**
     * Like loginWithPlatform but with no name or avatar, with channel zhuishuFree and app name
     * shiyuan, and with the same optional extData as the SMS login.
     */
    public void loginWithPlatformFree(String platformCode, String platformUid, String platformToken, ResponseCallback<Account> callback) {
        String uri = HttpRequestFactory.buildUrl(new StringBuilder(), "/user/login");
        HashMap<String, String> params = HttpRequestFactory.mapOf("platform_code", platformCode, "platform_uid", platformUid);
        params.put("platform_token", platformToken);
        params.put("version", "2");
        params.put("newUserV3", "v3");
        params.put("appName", "shiyuan");
        params.put("channel", "zhuishuFree");
        params.put("anonymousId_cipher", "");
        params.put("packageName", "com.android.sys.ctsttxs");
        JSONObject jsonObject = DeviceInfoHelper.getExtInfo();
        if (jsonObject != null)
            params.put("extData", NBSJSONObjectInstrumentation.toString(jsonObject));
        addCommonParams(params);
        RequestBuilder builder = HttpRequestFactory.newRequest(uri);
        builder.setMethod(HttpRequestMethod.POST);
        builder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
        builder.setParams(params);
        builder.setResponseClass(Account.class);
        builder.setCallback(callback);
        HttpRequestBody httpRequestBody = builder.build();
        HttpClient.getInstance().execute(httpRequestBody);
    }

    /**
     * Does nothing when the account's token is null or empty. Otherwise it sends a GET to
     * /user/account with the token and APK channel and handles the result in the callback below.
     */
    public void refreshAccountBalance(final Account accountInfo) {
        if (!TextUtils.isEmpty(accountInfo.getToken())) {
            String str = HttpRequestFactory.buildUrl(new StringBuilder(), "/user/account");
            HashMap<String, String> params = new HashMap<>();
            params.put("token", accountInfo.getToken());
            params.put("apkChannel", ChannelInfo.getApkChannel());
            RequestBuilder builder = new HttpRequestBody.RequestBuilder();
            builder.setUrl(str);
            builder.setResponseClass(PayBalance.class);
            builder.setParams(params);
            builder.setUiThread(HttpRequestBody.HttpUiThread.MAINTHREAD);
            builder.setMethod(HttpRequestMethod.GET);
            builder.setCallback(new ResponseCallback<PayBalance>() {
                @Override
                public void onSuccess(PayBalance o) {
                    // A null body is ignored. An ok body is copied into preferences: monthly flag
                    // and time, new-user flag and time, coin and voucher balances, and the VIP
                    // status string.
                    if (o != null) {
                        if (o.isOk()) {
                            PreferenceUtils.putBoolean(AppContext.getInstance().getContext().getApplicationContext(), "user_account_monthly", o.isMonthly());
                            PreferenceUtils.putLong(AppContext.getInstance().getContext().getApplicationContext(), "user_account_monthly_time", o.getMonthly());
                            PreferenceUtils.putBoolean(AppContext.getInstance().getContext().getApplicationContext(), "is_new_user", o.isNewUser());
                            PreferenceUtils.putLong(AppContext.getInstance().getContext().getApplicationContext(), "new_user_overtime", o.getTime());
                            PreferenceUtils.putInt(AppContext.getInstance().getContext().getApplicationContext(), "user_corn_balance", o.getBalance());
                            PreferenceUtils.putInt(AppContext.getInstance().getContext().getApplicationContext(), "user_voucher_balance", o.getVoucherBalance());
                            if (AppUtils.isLoggedIn()) {
                                int appConstant = AppConstants.mode;
                            } else {
                                int appConstant = AppConstants.mode;
                            }
                            PreferenceUtils.putString(AppContext.getInstance().getContext().getApplicationContext(), "user_account_monthly_state", o.vipStatus);
                        } else if ("TOKEN_INVALID".equals(o.getCode())) {
                            PreferenceUtils.showToast("帐号无效或过期，请退出登录后重试");
                        }
                        // Runs for any non-null body, ok or not, so user properties are sent even
                        // when no balance was stored. A missing user or any other exception is
                        // caught and printed, and the preference writes already made stay in
                        // place.
                        Account account = accountInfo;
                        try {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("nick_name", account.getUser().getNickname());
                            map.put("sex", account.getUser().getUserSex());
                            map.put("is_vip", AppUtils.isVip(AppContext.getInstance().getContext()));
                            DeviceInfoHelper.setUserProperties(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpError httpError) {

                }
            });
            HttpRequestBody httpRequestBody = builder.build();
            HttpClient.getInstance().execute(httpRequestBody);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    /** A platform login starts afresh: the token and state of an earlier attempt are dropped. */
    public void prepare() {
        token = null;
        loginState = 0;
    }

    /** The display name of the login type under way (LoginService.setLoginTypeName). */
    public String getPlatformName() {
        return LoginService.getInstance().getLoginTypeName();
    }
}
