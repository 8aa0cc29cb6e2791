/*
 * Declares only a nested Data with one newUser flag; the outer class holds no fields.
 */
package com.sollalix.zhuishushenqi.model;

/**
 * The new-user welfare the server gives.
 */
public class NewUserWelfareModel {
    public static class Data {
        private boolean newUser;

        public boolean isNewUser() {
            return newUser;
        }
    }
}
