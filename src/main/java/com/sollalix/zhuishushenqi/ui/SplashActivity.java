package com.sollalix.zhuishushenqi.ui;

import android.app.Activity;
import android.os.Bundle;

import com.sollalix.zhuishushenqi.ui.home.HomeActivity;

/**
 * The launcher screen: opens the home screen.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(HomeActivity.createIntent(this));
        finish();
    }
}
