/*
 * A process-wide singleton plus static flags. The flags are volatile because they are written and
 * read on different threads, and volatile makes each write visible to later reads.
 */
package com.sollalix.zhuishushenqi;

import com.sollalix.zhuishushenqi.model.NewUserAttribute;

/**
 * App-wide state.
 */
public class ApplicationState {
    /**
     * Created when the class loads; the static flags need no instance.
     */
    private static final ApplicationState INSTANCE = new ApplicationState();
    /** Whether an activity of the app is in front; AppLifecycleHandler keeps it. */
    public static volatile boolean isForeground;
    /** Set when a recharge was paid: the account's balances are to be loaded again. */
    public static volatile boolean needRefresh;
    /** The new user's choices of this run, or null. */
    private NewUserAttribute newUserAttribute;

    /**
     * Returns the one instance built at class load.
     */
    public static ApplicationState getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the held value, which can be null, as the field's comment says.
     */
    public NewUserAttribute getNewUserAttribute() {
        return newUserAttribute;
    }
}
