/*
 * Reads the configuration value on every isEnabled call rather than keeping a copy; AppContext
 * must already hold a context.
 */
package com.sollalix.zhuishushenqi.feature;

import lib.base.app.AppContext;

import com.sollalix.zhuishushenqi.util.AppConstants;

/** The app's feature switch (online configuration "feature_switch"): off unless the configuration turns it on. */
public class FeatureSwitch {

    public static boolean isEnabled() {
        return AppConstants.getConfigBoolean(AppContext.getInstance().getContext(), "feature_switch");
    }
}
