/*
 * Lets a platform login register the one ActivityResultListener that the implementing screen calls
 * with its activity results.
 */
package com.android.zhuishushenqi.module.login.agreement;

import com.sollalix.zhuishushenqi.plugin.auth.base.ActivityResultListener;

/** A screen that hands its activity results on to the platform whose login it started. */
public interface LoginPlatformActivity {
    void setActivityResultListener(ActivityResultListener listener);
}
