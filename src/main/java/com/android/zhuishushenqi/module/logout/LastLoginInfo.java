/*
 * Static fields shared across the app; LoginCallback reads loginType when a login reply arrives.
 */
package com.android.zhuishushenqi.module.logout;

/** The login under way: its type (the login screen's numbering) and the phone number, if any. */
public class LastLoginInfo {
    public static int loginType;
    public static String phoneNumber;
}
