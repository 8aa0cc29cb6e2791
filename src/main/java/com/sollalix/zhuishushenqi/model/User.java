/*
 * Holds an account user's id, names, gender values, avatar, liked categories and bound phone
 * number, all read-only. LikeCate is an ArrayList of category names that can join itself with
 * commas.
 */
package com.sollalix.zhuishushenqi.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The user of an account.
 */
public class User {
    private String id;
    /** 1 for a female user. */
    private int genderFlag;
    private String nickname;
    private String userSex;
    /** The avatar's full URL. */
    private String fullAvatar;
    /** The categories the user likes. */
    private LikeCate likeCate;
    /** The bound phone number, 0 when none is bound. */
    private long mobile;

    public String getId() {
        return id;
    }

    public int getGenderFlag() {
        return genderFlag;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getFullAvatar() {
        return fullAvatar;
    }

    public LikeCate getLikeCate() {
        return likeCate;
    }

    /** The categories the user likes, and them comma-separated as requests send them. */
    public static class LikeCate extends ArrayList<String> {
        public String getUserCats() {
            // TextUtils.join puts commas only between items, so ["a", "b"] gives "a,b" with no
            // trailing comma.
            return TextUtils.join(",", this);
        }
    }

    public long getMobile() {
        // Returns 0 when no number is bound, so check for 0, not null.
        return mobile;
    }
}
