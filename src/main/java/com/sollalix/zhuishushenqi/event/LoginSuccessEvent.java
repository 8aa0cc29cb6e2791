/*
 * Carries a committed login's account, fixed at construction; the source is optional and set apart
 * from the constructor.
 */
package com.sollalix.zhuishushenqi.event;

import com.android.zhuishushenqi.module.login.LoginConstants;
import com.sollalix.zhuishushenqi.model.Account;

/** Posted on the bus once a login is committed: the account and where the login was asked for. */
public class LoginSuccessEvent {
    private final Account account;
    /**
     * Not final and null until setSource is called, so setSource must come before posting and
     * subscribers must allow a null source.
     */
    private LoginConstants.Source source;

    public LoginSuccessEvent(Account account) {
        this.account = account;
    }

    public void setSource(LoginConstants.Source source) {
        this.source = source;
    }

    public Account getAccount() {
        return account;
    }

    public LoginConstants.Source getSource() {
        return source;
    }
}
