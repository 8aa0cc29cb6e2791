/*
 * A login answer: token and user on success, code on refusal, and isRegister telling whether a new
 * account was made; each stays null or false when never filled.
 */
package com.sollalix.zhuishushenqi.model;

/**
 * The signed-in account: its token and its user; as the answer to a login, ok or its code.
 */
public class Account extends Root {
    private String token;
    private User user;
    /** The login made a new account. */
    private boolean isRegister;
    /** Why a login was refused (e.g. INVALID_CODE). */
    private String code;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public String getCode() {
        return code;
    }
}
