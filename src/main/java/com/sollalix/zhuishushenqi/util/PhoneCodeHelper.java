/*
 * Checks a phone number and drives a one-second countdown on the main thread for the wait before
 * another SMS code. startCountdown resets the count and runs tick at once, and tick then reposts
 * itself through the Handler until the count reaches 0. The countingDown flag is static, so every
 * instance shares it, and it can be read without an instance.
 */
package com.sollalix.zhuishushenqi.util;

import android.content.Context;
import android.os.Handler;

/**
 * The phone form's checks and the 60 second wait before another SMS code may be asked for. Only one
 * wait runs at a time in the app.
 */
public class PhoneCodeHelper {
    private static final int WAIT_SECONDS = 60;
    private static boolean countingDown;
    private final Handler handler;
    private final PhoneCodeListener listener;
    private int seconds;

    /** Shown each second of the wait: the seconds left, 0 at its end. */
    public interface PhoneCodeListener {
        void showCountdown(int sec);
    }

    public PhoneCodeHelper(Context context, PhoneCodeListener listener) {
        this.handler = new Handler(context.getMainLooper());
        this.listener = listener;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String number) {
        // String.matches must match the whole string, so "10000000000" passes, while a 12-digit
        // number or one prefixed with "+86" fails.
        return number != null && number.matches("1\\d{10}");
    }

    public static boolean isCountingDown() {
        return countingDown;
    }

    public void startCountdown() {
        // Any pending tick is dropped first, so restarting during a wait does not leave two chains
        // that each tick once a second.
        handler.removeCallbacks(tick);
        seconds = WAIT_SECONDS;
        countingDown = true;
        tick.run();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.showCountdown(seconds);
            // The post-decrement shows 60, 59, down to 1 and then 0, one second apart: 61 calls
            // over 60 seconds. After the call that shows 0, the flag clears and no further tick is
            // posted.
            if (seconds-- > 0) {
                handler.postDelayed(this, 1000);
            } else {
                countingDown = false;
            }
        }
    };
}
