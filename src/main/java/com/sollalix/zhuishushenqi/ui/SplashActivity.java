/*
 * Chooses the first screen on each launch, starts it and always finishes, so this screen never
 * stays on the back stack. The order of the checks sets priority: missing permissions win, then a
 * cached NewUserAttribute with liked categories while first_trust_new_user_walfare is still true,
 * else home.
 */
package com.sollalix.zhuishushenqi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.zhuishushenqi.deeplink.DeepLinkHandler;
import com.sollalix.zhuishushenqi.model.NewUserAttribute;
import com.sollalix.zhuishushenqi.permission.PermissionUtils;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

/**
 * The launcher screen: opens the home screen, or first PermissionActivity while a startup
 * permission is missing (it comes back here once they are granted). A new user who has chosen
 * categories gets the recommended books for them first (UserPreferenceBookActivity, which leads
 * home and clears first_trust_new_user_walfare).
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On this branch no deep link is handled; only the permission screen starts.
        if (!PermissionUtils.hasPermissions(this, PermissionActivity.requiredPermissions)) {
            startActivity(new Intent(this, PermissionActivity.class));
        } else {
            // A null read fails the check below and leads home.
            NewUserAttribute attribute = (NewUserAttribute) CacheUtils.readObject("new_user_attribute");
            // All four must hold, e.g. an empty category list or the flag stored as false goes
            // home; the flag defaults to true, so a user who never stored it still qualifies.
            if (attribute != null && attribute.getLikeCate() != null && !attribute.getLikeCate().isEmpty()
                    && PreferenceUtils.getBoolean(this, "first_trust_new_user_walfare", true)) {
                // Categories travel as one comma-joined string, e.g. a list of a and b becomes
                // "a,b".
                startActivity(new Intent(this, UserPreferenceBookActivity.class)
                        .putExtra("preference_str", TextUtils.join(",", attribute.getLikeCate())));
            } else {
                startActivity(HomeActivity.createIntent(this));
            }
            // A deep link (a push or another app) opens its screen over the first one.
            if (getIntent().hasExtra("function")) {
                // Started after the first screen, so it lands on top of it.
                new DeepLinkHandler(getIntent()).handle(this);
            }
        }
        // Finishing inside onCreate means no splash view is ever shown; the next screen is already
        // started.
        finish();
    }
}
