/*
 * A single canBind flag beside ok; it is false unless the answer sets it.
 */
package com.sollalix.zhuishushenqi.model;

/** The signed-in user's promotion assets: whether an invite code may still be bound. */
public class PromotionAsset extends Root {
    private boolean canBind;

    public boolean isCanBind() {
        return canBind;
    }
}
