package com.android.zhuishushenqi.base;

import com.sollalix.zhuishushenqi.model.Account;

import java.util.UUID;

/**
 * This run of the app: its session id, sent with requests, and the account signed in.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();
    private final String sessionId = UUID.randomUUID().toString();
    private Account account;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void markLogin(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    /** The signed-in user's id, or null. */
    public String getUserId() {
        return account == null || account.getUser() == null ? null : account.getUser().getId();
    }

    /** The signed-in account's token, or null. */
    public String getToken() {
        return account == null ? null : account.getToken();
    }
}
