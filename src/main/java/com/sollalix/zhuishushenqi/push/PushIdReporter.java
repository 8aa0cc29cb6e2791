/*
 * report joins both ids into one info log line; null ids print as "null".
 */
package com.sollalix.zhuishushenqi.push;

import com.sollalix.zhuishushenqi.util.Logger;

/** Ties the device's push id to a user (to the log: no push service is in this build). */
public class PushIdReporter {
    public static void report(String userId, String pushId) {
        Logger.info("PushIdReporter", "push id " + pushId + " of user " + userId);
    }
}
