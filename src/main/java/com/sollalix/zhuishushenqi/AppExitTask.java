/*
 * A Runnable that only writes a log line; it leaves ApplicationState.isForeground as it is.
 */
package com.sollalix.zhuishushenqi;

import com.sollalix.zhuishushenqi.util.Logger;

/**
 * The work done when the app goes to the background. This build collects no exposure records to
 * hand over, so it only logs the exit.
 */
class AppExitTask implements Runnable {
    @Override
    public void run() {
        Logger.info("AppExitTask", "in the background");
    }
}
