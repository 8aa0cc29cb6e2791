/*
 * Carries a code string from the server beside Root's ok flag.
 */
package com.sollalix.zhuishushenqi.model;

public class DeleteResult extends Root {
    private String code;

    public String getCode() {
        return code;
    }
}
