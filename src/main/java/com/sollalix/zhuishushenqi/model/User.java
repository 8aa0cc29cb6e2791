package com.sollalix.zhuishushenqi.model;

import java.util.List;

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
    private List<String> likeCate;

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

    public List<String> getLikeCate() {
        return likeCate;
    }
}
