package com.sollalix.zhuishushenqi.model;

/**
 * The user of an account.
 */
public class User {
    private String id;
    /** 1 for a female user. */
    private int genderFlag;

    public String getId() {
        return id;
    }

    public int getGenderFlag() {
        return genderFlag;
    }
}
