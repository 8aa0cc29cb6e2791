/*
 * Adds one code string beside ok; it is null when the answer has none.
 */
package com.sollalix.zhuishushenqi.model;

/** The server's answer to an action: ok, or its code (e.g. TOKEN_INVALID). */
public class ResultStatus extends Root {
    private String code;

    public String getCode() {
        return code;
    }
}
