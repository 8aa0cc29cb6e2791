/*
 * Returns exactly what EventBus.getInstance returns, so posts and registrations made through
 * either reach the same subscribers.
 */
package com.sollalix.zhuishushenqi.event;

/**
 * The app's event bus under its other name: the same greenrobot default bus as EventBus.
 */
public class BusProvider {
    public static org.greenrobot.eventbus.EventBus getInstance() {
        return EventBus.getInstance();
    }
}
