/*
 * Shared recorder that writes one log line per login under the LoginFlowRecorder tag, with
 * different text for a new-user login than for any other.
 */
package com.android.zhuishushenqi.module.login.agreement;

import com.sollalix.zhuishushenqi.util.Logger;

/** Records whether a login came from the new-user flow or not (to the log: no analytics here). */
public class LoginFlowRecorder {
    /**
     * Created at class load and holds no state.
     */
    private static final LoginFlowRecorder INSTANCE = new LoginFlowRecorder();

    public static LoginFlowRecorder getInstance() {
        return INSTANCE;
    }

    public void recordNewUserLogin() {
        Logger.info("LoginFlowRecorder", "new user login");
    }

    public void recordLogin() {
        Logger.info("LoginFlowRecorder", "login");
    }
}
