/*
 * Writes one info log line per activation, recording whether it followed a login; nothing else is
 * sent.
 */
package com.android.zhuishushenqi.module.analysis.appevent.appinstall;

import com.sollalix.zhuishushenqi.util.Logger;

/** Reports the app's activation (after a login: true); to the log, no analytics service here. */
public class ActivationReporter {
    public static void report(boolean afterLogin) {
        Logger.info("ActivationReporter", "activation, after a login: " + afterLogin);
    }
}
