package com.sollalix.zhuishushenqi.event;

/**
 * Posted when the user grants the contacts permission.
 */
public class ContactsPermissionGrantedEvent {
}
