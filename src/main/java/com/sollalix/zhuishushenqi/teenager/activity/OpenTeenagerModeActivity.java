/*
 * Hosts TeenagerSettingFragment in the window's content area under the teen-mode title, with no
 * layout of its own.
 */
package com.sollalix.zhuishushenqi.teenager.activity;

import android.os.Bundle;

import com.sollalix.zhuishushenqi.teenager.fragment.TeenagerSettingFragment;
import com.sollalix.zhuishushenqi.ui.BaseActivity;

/**
 * The teen-mode screen: shows the teen-mode settings page.
 */
public class OpenTeenagerModeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("青少年模式");
        // Only on first creation: after a recreation the fragment manager restores the fragment,
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TeenagerSettingFragment()).commit();
        }
    }
}
