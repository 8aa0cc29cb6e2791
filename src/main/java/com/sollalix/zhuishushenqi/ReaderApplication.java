package com.sollalix.zhuishushenqi;

import android.app.Application;

import lib.base.app.AppContext;

/**
 * The app's start: sets up the application Context for the rest of the code.
 */
public class ReaderApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
    }
}
