/*
 * Keeps a last-shown time per key in the session preferences so a guide can be held to once per
 * calendar day, and forwards guide events to AppUtils tracking.
 */
package com.android.zhuishushenqi.task.reward.redpacket.store;

import android.text.format.DateUtils;

import com.sollalix.zhuishushenqi.util.AppUtils;

import app.session.SessionPrefs;

/** When each red-packet guide was last shown (session preferences), for the once-a-day guides. */
public class RedPacketTimestampStore {
    /** Whether the guide of the key was shown today. */
    public static boolean isShown(String key) {
        // A key that was never marked reads as 0L, which is not today, so an unseen guide counts
        // as not shown.
        return DateUtils.isToday(SessionPrefs.getSession().getLong(key, 0L));
    }

    public static void markShown(String key) {
        // The current time is stored, so the guide counts as shown until the day changes.
        SessionPrefs.getSession().putLong(key, System.currentTimeMillis());
    }

    public static void track(String cat1, String cat2) {
        // cat2 is passed as trackEvent's first argument and cat1 as its second; the last two are
        // null.
        AppUtils.trackEvent(cat2, cat1, null, null);
    }
}
