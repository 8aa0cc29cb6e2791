package com.sollalix.zhuishushenqi.model;

import java.io.Serializable;

/**
 * What a new user chose before signing in; kept in the object cache under "new_user_attribute".
 */
public class NewUserAttribute implements Serializable {
}
