package com.sollalix.zhuishushenqi.event;

/** Posted when the login screen is closed without a login. */
public class CloseLoginEvent {
}
