/*
 * Process-wide holder of the application Context behind one shared instance, reached through
 * either getInstance or get. init must run before getContext or isDebug is used. Until then the
 * context is null, and isDebug throws a NullPointerException.
 */
package lib.base.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.sollalix.zhuishushenqi.api.AppConfig;

/**
 * Holds the application Context for code that has none at hand. The Application sets it once at
 * start.
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private Context context;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static AppContext get() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held.
        INSTANCE.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Whether this is a debuggable build. */
    public boolean isDebug() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The distribution channel this build reports: it is no store's build, so none. */
    public String getChannel() {
        return "";
    }

    /** The app's settings. */
    public AppConfig getConfig() {
        // A new AppConfig on each call; nothing is cached.
        return new AppConfig();
    }
}
