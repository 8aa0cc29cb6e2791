/*
 * Keeps the state of the login in progress and forwards each kind of login request to
 * LoginManager. The singleton holds the login type and its display name as callers set them. The
 * login methods pass their arguments and callback straight on, and onLoginSuccess stores the new
 * account's token before it asks for the balance.
 */
package com.android.zhuishushenqi.module.login;

import com.android.zhuishushenqi.module.login.agreement.LoginHelper;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.model.Account;

/**
 * The login under way (its type and display name) and the bridge from LoginHelper to the
 * LoginManager requests.
 */
public class LoginService {
    /**
     * Eager singleton; the two fields below are shared by every caller and stay 0 and null until
     * they are set.
     */
    private static final LoginService INSTANCE = new LoginService();
    private int loginType;
    private String loginTypeName;

    public static LoginService getInstance() {
        return INSTANCE;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginTypeName(String loginTypeName) {
        this.loginTypeName = loginTypeName;
    }

    public String getLoginTypeName() {
        return loginTypeName;
    }

    /** A login with an id and a secret of the given type (account and password, one-key, a platform's token). */
    public void login(int type, String uid, String token, ResponseCallback<Account> callback) {
        // The type number is turned into a name by LoginHelper.getLoginTypeName, and that name
        // goes as the platform of the free login request.
        LoginManager.getInstance().loginWithPlatformFree(LoginHelper.getLoginTypeName(type), uid, token, callback);
    }

    /** The request has no gender field: the nickname goes as the name, with no avatar. */
    public void loginWithThirdParty(String platform, String uid, String token, String gender, String nickName,
            ResponseCallback<Account> callback) {
        LoginManager.getInstance().loginWithPlatform(platform, uid, token, nickName, null, callback);
    }

    public void loginWithSmsCode(String phone, String code, String codeType, ResponseCallback<Account> callback) {
        LoginManager.getInstance().loginBySms(phone, code, codeType, callback);
    }

    /** After a login: the token is kept and the balance and VIP state are fetched for the account. */
    public void onLoginSuccess(Account account) {
        // The account must not be null. Its token is stored before the balance refresh starts.
        LoginManager.getInstance().setToken(account.getToken());
        LoginManager.getInstance().refreshAccountBalance(account);
    }
}
