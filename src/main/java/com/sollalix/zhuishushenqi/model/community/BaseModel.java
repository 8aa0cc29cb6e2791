/*
 * Reads only ok, so a reply with no ok key counts as false.
 */
package com.sollalix.zhuishushenqi.model.community;

/** A server answer that only says whether it went well. */
public class BaseModel {
    private boolean ok;

    public boolean isOk() {
        return ok;
    }
}
