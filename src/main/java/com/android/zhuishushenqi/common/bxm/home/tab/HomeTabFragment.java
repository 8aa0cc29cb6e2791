/*
 * Shows the welfare page in a web view wired up through ZssqWebActivity.showPage, and starts the
 * BXM SDK each time the tab is shown. refreshData reloads the page once the view exists.
 */
package com.android.zhuishushenqi.common.bxm.home.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.android.zhuishushenqi.bxm.BxmSdkManager;
import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.sollalix.zhuishushenqi.StoragePaths;
import com.zhuishushenqi.R;

/**
 * The home screen's third tab, the welfare page in a web view with the in-app web screen's bridge;
 * showing it starts the BXM SDK behind its switch.
 */
public class HomeTabFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of activity_web to be a WebView. attachToRoot is false
        // because the fragment returns the view itself.
        webView = (WebView) inflater.inflate(R.layout.activity_web, container, false);
        ZssqWebActivity.showPage(getActivity(), webView, null, StoragePaths.welfareUrl);
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only on the first one.
        BxmSdkManager.Companion.getInstance().initSdk();
    }

    /** Loads the welfare page again. */
    public void refreshData() {
        // Before onCreateView there is no web view yet, so the call does nothing.
        if (webView != null) {
            webView.reload();
        }
    }
}
