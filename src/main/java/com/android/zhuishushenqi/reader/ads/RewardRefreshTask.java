/*
 * Runs on request and refreshes the reader activity it was given; the callback argument is not
 * kept.
 */
package com.android.zhuishushenqi.reader.ads;

import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;

/** After a reward login, shows the reader's chapter again for the user now signed in. */
class RewardRefreshTask implements Runnable {
    private final ReaderNewActivity activity;

    RewardRefreshTask(ReaderAdCallback callback, ReaderNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshReader();
    }
}
