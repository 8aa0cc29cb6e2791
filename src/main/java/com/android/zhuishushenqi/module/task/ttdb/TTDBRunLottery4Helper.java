/*
 * One shared instance whose background and release hooks do nothing, so callers may call them at
 * any time with any activity.
 */
package com.android.zhuishushenqi.module.task.ttdb;

import android.app.Activity;

/**
 * The lottery task. This build has no lottery task, so the helper holds nothing to pause or free.
 */
public class TTDBRunLottery4Helper {
    private static final TTDBRunLottery4Helper INSTANCE = new TTDBRunLottery4Helper();

    public static TTDBRunLottery4Helper getInstance() {
        return INSTANCE;
    }

    public void onAppBackground() {
    }

    public void release(Activity activity) {
    }
}
