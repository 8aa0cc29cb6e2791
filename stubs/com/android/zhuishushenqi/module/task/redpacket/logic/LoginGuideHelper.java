// Temporary bridge, not outside code: what LoginHelper calls on LoginGuideHelper after a login, while
// the first-commit LoginGuideHelper.kt (src/main/java) stays in the exclusion list until the
// red-packet issue joins it. That issue deletes this file (the compilers report the duplicate class).
package com.android.zhuishushenqi.module.task.redpacket.logic;

import com.android.zhuishushenqi.module.login.LoginConstants;
import com.sollalix.zhuishushenqi.util.Logger;

public class LoginGuideHelper {
    /** No login guides until the red-packet issue joins them. */
    public static void scheduleGuide(LoginConstants.Source source, Long delayMillis) {
        Logger.info("LoginGuideHelper", "guide after login from " + source);
    }
}
