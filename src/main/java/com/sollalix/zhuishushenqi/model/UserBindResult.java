/*
 * Declares its own ok and an int ecode instead of extending Root; ecode is 0 if unset.
 */
package com.sollalix.zhuishushenqi.model;

/** The server's answer to a WeChat binding: ok, else an error code. */
public class UserBindResult {
    private boolean ok;
    private int ecode;

    public boolean isOk() {
        return ok;
    }

    public int getEcode() {
        return ecode;
    }
}
