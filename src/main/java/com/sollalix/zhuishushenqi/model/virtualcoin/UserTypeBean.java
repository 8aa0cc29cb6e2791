/*
 * Holds a single flag, which is false when the reply does not carry it.
 */
package com.sollalix.zhuishushenqi.model.virtualcoin;

/** The user's type for the welfare tasks: whether the user came through an invitation. */
public class UserTypeBean {
    private boolean inviteUser;

    public boolean isInviteUser() {
        return inviteUser;
    }
}
