package com.android.zhuishushenqi.common.bxm.home.tab;

import android.os.Bundle;

import com.sollalix.zhuishushenqi.ui.home.TabFragment;

/**
 * The home screen's third tab, the welfare page.
 */
public class HomeTabFragment extends TabFragment {
    public HomeTabFragment() {
        Bundle args = new Bundle();
        args.putString("title", "福利社");
        setArguments(args);
    }

    /** The page shows only its title in this build, so there is no data to load again. */
    public void refreshData() {
    }
}
