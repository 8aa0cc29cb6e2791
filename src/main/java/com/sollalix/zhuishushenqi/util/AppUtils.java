package com.sollalix.zhuishushenqi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.android.zhuishushenqi.base.activity.ActivityStack;

import java.util.Map;

import lib.base.app.AppContext;

/**
 * App-wide helpers: version, system pages and the analytics call.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    public static String getVersionName() {
        Context context = AppContext.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Opens the system page of this app's details, where its permissions are switched. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Records an analytics event: its id, where it came from and its parameters. The analytics
     * service is not part of this build, so the event goes to the log.
     */
    public static void trackEvent(String eventId, String source, Object extra, Map<String, String> params) {
        Logger.info(TAG, "event " + eventId + " source=" + source + " params=" + params);
    }

    /** The source of an analytics event: the screen in front. */
    public static String getTrackSource() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        return top == null ? "" : top.getClass().getSimpleName();
    }
}
