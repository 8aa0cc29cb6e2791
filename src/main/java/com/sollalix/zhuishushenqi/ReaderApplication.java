/*
 * Runs once when the process starts. It initialises AppContext, restores the last login through
 * UserSession, registers the special-area manager on the bus and starts lifecycle tracking with
 * this process's name. AppContext comes first because later steps and classes such as StoragePaths
 * read the Context through it.
 */
package com.sollalix.zhuishushenqi;

import android.app.Application;
import android.os.Build;

import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.module.scenepopup.scene.specialarea.SpecialAreaBookManager;
import com.sollalix.zhuishushenqi.event.BusProvider;

import lib.base.app.AppContext;

/**
 * The app's start: sets up the application Context for the rest of the code, the account of the
 * last login, the special-area scene and the lifecycle tracking.
 */
public class ReaderApplication extends Application {
    /** The special-area scene hears the user's city and gender for as long as the app runs. */
    private static final SpecialAreaBookManager SPECIAL_AREA = new SpecialAreaBookManager();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before anything that calls AppContext.getInstance().getContext().
        AppContext.init(this);
        UserSession.getInstance().restore();
        // Registers only if not already registered, since SPECIAL_AREA is static and outlives any
        // single call.
        if (!BusProvider.getInstance().isRegistered(SPECIAL_AREA)) {
            BusProvider.getInstance().register(SPECIAL_AREA);
        }
        // The manifest declares one process, named after the package.
        AppLifecycleHandler.init(this,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? getProcessName() : getPackageName());
    }
}
