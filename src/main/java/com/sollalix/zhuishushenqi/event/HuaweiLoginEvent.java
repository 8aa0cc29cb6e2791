/*
 * Carries the four values of a Huawei sign-in as public final fields, set once in the constructor
 * with no null or empty checks.
 */
package com.sollalix.zhuishushenqi.event;

/** A Huawei account authorisation that succeeded, to be turned into a login. */
public class HuaweiLoginEvent {
    public final String accessToken;
    public final String openId;
    public final String displayName;
    public final String avatarUrl;

    public HuaweiLoginEvent(String accessToken, String openId, String displayName, String avatarUrl) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
    }
}
