/*
 * An immutable pair of a platform access token and the user's open id, fixed at construction.
 */
package com.sollalix.zhuishushenqi.plugin.social.wechat.model;

/** What a social platform's authorisation gives: its access token and the user's open id. */
public class SocialLoginUserInfo {
    private final String accessToken;
    private final String openId;

    /**
     * Neither value is checked, so null passes straight through to the getters.
     */
    public SocialLoginUserInfo(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
