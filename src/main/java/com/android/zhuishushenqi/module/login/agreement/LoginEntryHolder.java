/*
 * Holds, in one shared instance, where the login screen was opened from: the Source and the push
 * link type. Setters record them when the screen opens and getters read them after the login.
 * clear resets both to null on that same instance.
 */
package com.android.zhuishushenqi.module.login.agreement;

import com.android.zhuishushenqi.module.login.LoginConstants;
import com.sollalix.zhuishushenqi.model.InsideLinkType;

/** Where the login screen was opened from (its source and push link type), read after the login. */
public class LoginEntryHolder {
    private static final LoginEntryHolder INSTANCE = new LoginEntryHolder();
    private LoginConstants.Source source;
    private InsideLinkType insideLinkType;

    public static LoginEntryHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Static so it can be called without getInstance; it resets INSTANCE, the only object
     * getInstance hands out.
     */
    public static void clear() {
        INSTANCE.source = null;
        INSTANCE.insideLinkType = null;
    }

    public void setSource(LoginConstants.Source source) {
        this.source = source;
    }

    public LoginConstants.Source getSource() {
        return source;
    }

    public void setPushSourceType(InsideLinkType insideLinkType) {
        this.insideLinkType = insideLinkType;
    }

    public InsideLinkType getInsideLinkType() {
        return insideLinkType;
    }
}
