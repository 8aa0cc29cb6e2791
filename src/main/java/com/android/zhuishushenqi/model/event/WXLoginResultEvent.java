/*
 * Carries an authorisation result as an immutable pair set once in the constructor; receivers tell
 * success from failure by checking which of the two is non-null.
 */
package com.android.zhuishushenqi.model.event;

import com.sollalix.zhuishushenqi.plugin.social.wechat.model.SocialLoginUserInfo;

/** WeChat's answer to an authorisation request: the user info, or null and the error message. */
public class WXLoginResultEvent {
    private final SocialLoginUserInfo socialLoginUserInfo;
    private final String errorMsg;

    public WXLoginResultEvent(SocialLoginUserInfo socialLoginUserInfo, String errorMsg) {
        this.socialLoginUserInfo = socialLoginUserInfo;
        this.errorMsg = errorMsg;
    }

    public SocialLoginUserInfo getSocialLoginUserInfo() {
        return socialLoginUserInfo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
