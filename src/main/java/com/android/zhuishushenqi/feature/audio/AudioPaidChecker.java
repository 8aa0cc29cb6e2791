/*
 * Offers one shared checker whose checkPaid only writes a log line under the AudioPaidChecker tag.
 */
package com.android.zhuishushenqi.feature.audio;

import com.sollalix.zhuishushenqi.util.Logger;

/** Checks the user's paid audio after a login; the audio request is not in this build, so it is logged. */
public class AudioPaidChecker {
    private static final AudioPaidChecker INSTANCE = new AudioPaidChecker();

    public static AudioPaidChecker getInstance() {
        return INSTANCE;
    }

    public void checkPaid() {
        Logger.info("AudioPaidChecker", "check paid audio");
    }
}
