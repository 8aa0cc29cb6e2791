package com.sollalix.zhuishushenqi.model;

/**
 * The signed-in account: its token and its user.
 */
public class Account {
    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
