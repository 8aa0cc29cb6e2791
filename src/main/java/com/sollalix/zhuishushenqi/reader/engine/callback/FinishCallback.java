/*
 * A single-method callback, run for example by KeysReadyTask once the keys are in.
 */
package com.sollalix.zhuishushenqi.reader.engine.callback;

/** Called when a piece of reader work is done. */
public interface FinishCallback {
    void onFinish();
}
