package com.sollalix.zhuishushenqi.model;

/**
 * The user of an account.
 */
public class User {
    private String id;

    public String getId() {
        return id;
    }
}
