package com.android.zhuishushenqi.common.bxm.home.tab;

import android.os.Bundle;

import com.android.zhuishushenqi.bxm.BxmSdkManager;
import com.sollalix.zhuishushenqi.ui.home.TabFragment;

/**
 * The home screen's third tab, the welfare page; showing it starts the BXM SDK behind its switch.
 */
public class HomeTabFragment extends TabFragment {
    public HomeTabFragment() {
        Bundle args = new Bundle();
        args.putString("title", "福利社");
        setArguments(args);
    }

    @Override
    public void onResume() {
        super.onResume();
        BxmSdkManager.Companion.getInstance().initSdk();
    }

    /** The page shows only its title in this build, so there is no data to load again. */
    public void refreshData() {
    }
}
