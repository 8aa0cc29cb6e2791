package com.sollalix.zhuishushenqi;

import android.app.Application;
import android.os.Build;

import com.android.zhuishushenqi.base.UserSession;

import lib.base.app.AppContext;

/**
 * The app's start: sets up the application Context for the rest of the code, the account of the
 * last login and the lifecycle tracking.
 */
public class ReaderApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        UserSession.getInstance().restore();
        // The manifest declares one process, named after the package.
        AppLifecycleHandler.init(this,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? getProcessName() : getPackageName());
    }
}
