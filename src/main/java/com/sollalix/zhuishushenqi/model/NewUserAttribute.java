/*
 * Keeps a new user's liked categories and sex, with two flags for whether each of them has already
 * been sent. It is Serializable so the whole object can go into the object cache, and it is read
 * through getters only.
 */
package com.sollalix.zhuishushenqi.model;

import java.io.Serializable;
import java.util.List;

/**
 * What a new user chose before signing in; kept in the object cache under "new_user_attribute".
 * Whether the gender and the categories have been sent for the account is kept with it.
 */
public class NewUserAttribute implements Serializable {
    /** The categories the new user likes. */
    private List<String> likeCate;
    /** "male" or "female". */
    private String sex;
    private boolean postGender;
    private boolean postLikeCate;

    public List<String> getLikeCate() {
        return likeCate;
    }

    public String getSex() {
        return sex;
    }

    public boolean isPostGender() {
        return postGender;
    }

    public boolean isPostLikeCate() {
        return postLikeCate;
    }
}
