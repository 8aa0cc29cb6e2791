/*
 * Holds the entry point for scanning the device for local books; scan takes an activity and
 * returns at once.
 */
package com.android.zhuishushenqi.module.localbook;

import androidx.fragment.app.FragmentActivity;

/**
 * Local (txt) books on the device. This build has no local-book shelf to put found books on, so a
 * scan has nothing to do.
 */
public class LocalBookHelper {
    public static void scan(FragmentActivity activity) {
    }
}
