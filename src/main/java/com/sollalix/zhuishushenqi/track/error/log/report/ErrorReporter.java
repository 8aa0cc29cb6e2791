/*
 * One shared instance writes each report's toString as a warning tagged "ErrorReporter".
 */
package com.sollalix.zhuishushenqi.track.error.log.report;

import com.sollalix.zhuishushenqi.track.error.log.model.ErrorExtra;
import com.sollalix.zhuishushenqi.util.Logger;

/** Reports request errors; no error collection service is part of this build, so they go to the log. */
public class ErrorReporter {
    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(ErrorExtra extra) {
        // extra must not be null.
        Logger.warn("ErrorReporter", extra.toString());
    }
}
