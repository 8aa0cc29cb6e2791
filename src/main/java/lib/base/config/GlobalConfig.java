/*
 * Singleton that reads the version name from AppUtils and the Context from AppContext on each
 * call, so getContext returns null until AppContext.init has run.
 */
package lib.base.config;

import android.content.Context;

import com.sollalix.zhuishushenqi.util.AppUtils;

import lib.base.app.AppContext;

/** The app's fixed settings: its version name and context. */
public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public String getVersionName() {
        return AppUtils.getVersionName();
    }

    public Context getContext() {
        return AppContext.getInstance().getContext();
    }
}
