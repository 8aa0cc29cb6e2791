/*
 * Adds one message string to Root and exposes it read-only through getMessage.
 */
package com.sollalix.zhuishushenqi.model;

/** The answer to binding an invite code: ok, and the message to show (what was gained, or why not). */
public class BindPromotionResult extends Root {
    private String message;

    public String getMessage() {
        return message;
    }
}
