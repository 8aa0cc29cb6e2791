/*
 * Reads the privacy_accepted preference, with false when it is absent; nothing here writes it.
 */
package com.sollalix.zhuishushenqi.about.privacy;

import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;

/**
 * Whether the user has accepted the privacy policy; until then, no.
 */
public class PrivacyPolicy {
    public static boolean isPrivacyAccepted() {
        return PreferenceHelper.getInstance().getBoolean("privacy_accepted", false);
    }
}
