package com.sollalix.zhuishushenqi.model;

import java.io.Serializable;
import java.util.List;

/**
 * What a new user chose before signing in; kept in the object cache under "new_user_attribute".
 */
public class NewUserAttribute implements Serializable {
    /** The categories the new user likes. */
    private List<String> likeCate;

    public List<String> getLikeCate() {
        return likeCate;
    }
}
