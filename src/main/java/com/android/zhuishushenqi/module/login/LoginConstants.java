/*
 * Holds the values handed to the login screen; Source names the places that can ask for a login,
 * so the app can tell after the login where it began.
 */
package com.android.zhuishushenqi.module.login;

/** Values handed to the login screen. */
public class LoginConstants {
    /** Where a login was asked for (extra KEY_SOURCE), read back after the login. */
    public enum Source {
        READREWARD_NEW_USER_GIFT, READREWARD_GUIDE, READREWARD_SETTING, READREWARD_TITLEBAR, READER_ERROR_PAGE_PAY,
        RED_PACKET_READER_OPEN_LOGIN_GUIDE, RED_PACKET_READER_SECOND_CHAPTER_CHANGE_LOGIN_GUIDE,
        RED_PACKET_READER_NO_LOGIN_READ_DURATION_LOGIN_GUIDE, RED_PACKET_BOOK_INFO_LOGIN_GUIDE
    }
}
