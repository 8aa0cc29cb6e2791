package com.sollalix.zhuishushenqi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sollalix.zhuishushenqi.permission.PermissionUtils;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;

/**
 * The launcher screen: opens the home screen, or first PermissionActivity while a startup
 * permission is missing (it comes back here once they are granted).
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(PermissionUtils.hasPermissions(this, PermissionActivity.requiredPermissions)
                ? HomeActivity.createIntent(this) : new Intent(this, PermissionActivity.class));
        finish();
    }
}
