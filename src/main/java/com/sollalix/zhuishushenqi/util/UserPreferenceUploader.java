/*
 * Wraps a NewUserAttribute and logs it through Logger when either post method is called; nothing
 * is sent.
 */
package com.sollalix.zhuishushenqi.util;

import com.sollalix.zhuishushenqi.model.NewUserAttribute;

/** Sends a new user's chosen gender and categories for the account once it is signed in. */
public class UserPreferenceUploader {
    private final NewUserAttribute attribute;

    private UserPreferenceUploader(NewUserAttribute attribute) {
        this.attribute = attribute;
    }

    /** token: the account the choices are for. */
    public static UserPreferenceUploader create(NewUserAttribute attribute, String token) {
        // The token is not stored: the instance holds only the attribute.
        return new UserPreferenceUploader(attribute);
    }

    /** The preference request is not in this build, so the upload is logged. */
    public void postGender() {
        // The log text uses the attribute's toString.
        Logger.info("UserPreferenceUploader", "gender of " + attribute);
    }

    public void postLikeCategory() {
        Logger.info("UserPreferenceUploader", "categories of " + attribute);
    }
}
