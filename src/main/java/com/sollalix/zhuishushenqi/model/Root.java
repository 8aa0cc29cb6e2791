/*
 * Base of most answers here; ok stays false until it is set.
 */
package com.sollalix.zhuishushenqi.model;

/** The common part of the server's answers: {"ok": true, ...}. */
public class Root {
    private boolean ok;

    public boolean isOk() {
        return ok;
    }
}
