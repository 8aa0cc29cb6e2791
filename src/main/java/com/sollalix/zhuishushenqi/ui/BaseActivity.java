package com.sollalix.zhuishushenqi.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. The title shows in the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    public void initTitle(String title) {
        setTitle(title);
    }

    public void initTitle(int titleRes) {
        setTitle(titleRes);
    }
}
