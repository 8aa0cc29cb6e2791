/*
 * Static wrappers over android.util.Log. log, d and debug all write at debug level; the other
 * three write at info, warn and error.
 */
package com.sollalix.zhuishushenqi.util;

import android.util.Log;

/**
 * The app's log, written to logcat.
 */
public class Logger {
    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
