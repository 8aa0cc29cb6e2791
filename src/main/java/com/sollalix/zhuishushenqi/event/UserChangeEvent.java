package com.sollalix.zhuishushenqi.event;

/**
 * Posted when the signed-in user's account has changed (e.g. an invite code was bound).
 */
public class UserChangeEvent {
}
