/*
 * onCreate hands the intent's URL to the static showPage, which the home welfare tab also calls,
 * so both pages get the same bridge and settings. The bridge is given this activity as its
 * NavBarController. Colour changes from the page go through navBgColor, which keeps the last
 * colour so that a transition starts from it.
 */
package com.android.zhuishushenqi.module.baseweb.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.zhuishushenqi.bxm.BxmSdkManager;
import com.android.zhuishushenqi.core.webview.navbar.NavBarController;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.sollalix.zhuishushenqi.ui.ZssqJsApi;
import com.zhuishushenqi.R;

/**
 * The in-app web page: shows the title it is given and loads the URL. The page's script reaches
 * the app through the bridge named ZssqJsApi, and sets the colour of the action bar. The BXM SDK
 * notes whether it is the welfare page.
 */
public class ZssqWebActivity extends BaseActivity implements NavBarController {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    private int navBgColor = Color.WHITE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initTitle(getIntent().getStringExtra(EXTRA_TITLE));
        showPage(this, findViewById(R.id.web_view), this, getIntent().getStringExtra(EXTRA_URL));
    }

    /** Loads the URL in the web view with the bridge, as this screen and the home welfare tab show a page. */
    public static void showPage(Activity activity, WebView webView, NavBarController navBar, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView rather than handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The interface must be added before loadUrl, because the WebView exposes a newly added
        // object only from the next page load.
        webView.addJavascriptInterface(new ZssqJsApi(activity, webView, navBar), "ZssqJsApi");
        webView.loadUrl(url);
        BxmSdkManager.Companion.getInstance().matchUrl(url);
    }

    public void reloadPage() {
        ((WebView) findViewById(R.id.web_view)).reload();
    }

    public String getPageTitle() {
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    /** The page's script calls on a thread of its own: the bar is painted on the UI thread. */
    @Override
    public void setNavBgColor(int color) {
        runOnUiThread(() -> {
            // Updated first, so a later transition fades from the colour now shown.
            navBgColor = color;
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        });
    }

    @Override
    public void setNavBgColorByTransition(int color) {
        runOnUiThread(() -> {
            // ofArgb interpolates each colour channel separately; from white to black it passes
            // through greys. Each frame calls setNavBgColor, which runs at once because the
            // animator fires on the UI thread.
            ValueAnimator fade = ValueAnimator.ofArgb(navBgColor, color);
            fade.addUpdateListener(animation -> setNavBgColor((int) animation.getAnimatedValue()));
            fade.start();
        });
    }
}
