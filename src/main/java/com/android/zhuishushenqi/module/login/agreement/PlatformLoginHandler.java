/*
 * Turns a platform login outcome into a Message on the screen's Handler, so the outcome is handled
 * on that handler's thread.
 */
package com.android.zhuishushenqi.module.login.agreement;

import android.os.Handler;
import android.os.Message;

/** Hands a platform's login outcome to the login screen's Handler: arg1 1 done, 2 failed, 3 cancelled; obj the platform. */
public class PlatformLoginHandler {
    private final Handler handler;

    public PlatformLoginHandler(Handler handler) {
        this.handler = handler;
    }

    public void onResult(Object platform, int outcome) {
        // obtainMessage takes a pooled Message already bound to this handler; arg1 and obj then
        // carry the outcome and the platform.
        Message message = handler.obtainMessage();
        message.arg1 = outcome;
        message.obj = platform;
        handler.sendMessage(message);
    }
}
