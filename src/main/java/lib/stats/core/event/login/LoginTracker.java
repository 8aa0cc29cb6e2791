/*
 * A single shared instance whose two methods write the login type or the page into an info log
 * line under the tag LoginTracker; nothing is kept or sent elsewhere.
 */
package lib.stats.core.event.login;

import com.sollalix.zhuishushenqi.util.Logger;

/** The analytics of the login screen's buttons (to the log: no analytics service here). */
public class LoginTracker {
    private static final LoginTracker INSTANCE = new LoginTracker();

    public static LoginTracker getInstance() {
        return INSTANCE;
    }

    public void trackLoginClick(String loginType) {
        Logger.info("LoginTracker", "login click " + loginType);
    }

    public void trackGetCode(String page) {
        Logger.info("LoginTracker", "get code on " + page);
    }
}
