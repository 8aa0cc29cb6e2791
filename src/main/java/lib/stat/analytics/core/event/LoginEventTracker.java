package lib.stat.analytics.core.event;

/** The analytics of login outcomes. */
public class LoginEventTracker {
    private static final LoginEventTracker INSTANCE = new LoginEventTracker();

    public static LoginEventTracker getInstance() {
        return INSTANCE;
    }
}
