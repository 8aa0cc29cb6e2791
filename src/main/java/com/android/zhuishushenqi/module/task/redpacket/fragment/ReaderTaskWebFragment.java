/*
 * Fragment that shows the red-packet task web page from its url argument in a WebView with
 * JavaScript enabled, and lets the reader push the counted reading time into the page's script.
 */
package com.android.zhuishushenqi.module.task.redpacket.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The reader's red-packet task page (its arguments: url), over the book page. */
public class ReaderTaskWebFragment extends Fragment {
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The fragment must be created with arguments that hold url.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    /** Tells the page the reading time its task has counted. */
    public void updateElapsedTime(long elapsedTime) {
        // Calls before onCreateView are dropped, since the WebView does not exist yet.
        if (webView != null) {
            // For example, 5000 runs updateElapsedTime(5000) in the page; the script's result is
            // ignored.
            webView.evaluateJavascript("updateElapsedTime(" + elapsedTime + ")", null);
        }
    }
}
