/*
 * Takes a non-null context in AppContext as the sign that start-up set-up has run; before that, it
 * answers false.
 */
package com.android.zhuishushenqi.base;

import lib.base.app.AppContext;

/**
 * Tells whether the app's start-up set-up (the Application's onCreate) has run.
 */
public class AppInitChecker {
    public static boolean isInitialized() {
        return AppContext.getInstance().getContext() != null;
    }
}
