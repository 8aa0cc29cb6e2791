package com.sollalix.zhuishushenqi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.zhuishushenqi.R;

/**
 * The main screen: a row of tabs over the tab pages. The extra home_tab_index picks the first tab.
 */
public class HomeActivity extends BaseActivity {
    private HomeTabManager tabManager;

    public static Intent createIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabManager = new HomeTabManager(this, findViewById(R.id.home_tabs));
        tabManager.select(getIntent().getIntExtra("home_tab_index", 0));
    }

    public HomeTabManager getTabManager() {
        return tabManager;
    }
}
