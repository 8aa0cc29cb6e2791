/*
 * getDefault calls getInstance, which calls greenrobot's fully named getDefault, so both return
 * that one default bus without recursion.
 */
package com.sollalix.zhuishushenqi.event;

/**
 * The app's event bus: greenrobot's default bus.
 */
public class EventBus {
    public static org.greenrobot.eventbus.EventBus getInstance() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    public static org.greenrobot.eventbus.EventBus getDefault() {
        return getInstance();
    }
}
