/*
 * load writes one info line to the log and returns at once; it sends nothing.
 */
package com.sollalix.zhuishushenqi.profile;

import com.sollalix.zhuishushenqi.util.Logger;

/** Loads the user's profile after a login; the profile request is not in this build, so it is logged. */
public class ProfileLoader {
    public static void load() {
        Logger.info("ProfileLoader", "load profile");
    }
}
