package com.sollalix.zhuishushenqi;

/**
 * App-wide state.
 */
public class ApplicationState {
    private static final ApplicationState INSTANCE = new ApplicationState();
    /** Whether an activity of the app is in front; AppLifecycleHandler keeps it. */
    public static volatile boolean isForeground;

    public static ApplicationState getInstance() {
        return INSTANCE;
    }
}
