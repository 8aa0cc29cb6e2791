/*
 * Does not extend Root; isSuccessful reads the ok field, and msg is null if absent.
 */
package com.sollalix.zhuishushenqi.model;

/** The server's answer to a withdrawal, with the message to show. */
public class WithdrawResult {
    private boolean ok;
    private String msg;

    public boolean isSuccessful() {
        return ok;
    }

    public String getMsg() {
        return msg;
    }
}
