/*
 * Built with the share outcome; run() calls the page's shareResult function with the result as a
 * quoted string.
 */
package com.sollalix.zhuishushenqi.ui;

import android.webkit.WebView;

/** Tells the page how its share went ("success" or "fail"): runs on the UI thread. */
class ShareResultNotifier implements Runnable {
    private final ZssqJsApi api;
    private final String result;

    ShareResultNotifier(ZssqJsApi api, String result) {
        this.api = api;
        this.result = result;
    }

    @Override
    public void run() {
        WebView webView = api.getWebView();
        // Does nothing when the api has no WebView.
        if (webView != null) {
            // A null callback: the script's return value is ignored.
            webView.evaluateJavascript("shareResult('" + result + "')", null);
        }
    }
}
