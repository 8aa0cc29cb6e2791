/*
 * A Runnable that calls onFinish on every callback of the array it was built with, in array order,
 * each time it runs.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import com.sollalix.zhuishushenqi.reader.engine.callback.FinishCallback;

/** Tells the waiting callers that the purchased chapter keys are in. */
class KeysReadyTask implements Runnable {
    private final FinishCallback[] callbacks;

    KeysReadyTask(FinishCallback[] callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        for (FinishCallback callback : callbacks) {
            callback.onFinish();
        }
    }
}
