/*
 * Re-selects the tab layout's current tab when run, and does nothing once the given activity is
 * finishing.
 */
package com.android.zhuishushenqi.community.topic.action;

import android.app.Activity;

import com.flyco.tablayout.CommonTabLayout;

/** Selects the tab layout's current tab again once it is laid out, while its screen is open. */
class TabSelectRunnable implements Runnable {
    private final Activity activity;
    private final CommonTabLayout tabLayout;

    TabSelectRunnable(Activity activity, CommonTabLayout tabLayout) {
        this.activity = activity;
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {
        // A finishing activity's views are going away, so the tab layout is left untouched.
        if (!activity.isFinishing()) {
            tabLayout.setCurrentTab(tabLayout.getCurrentTab());
        }
    }
}
