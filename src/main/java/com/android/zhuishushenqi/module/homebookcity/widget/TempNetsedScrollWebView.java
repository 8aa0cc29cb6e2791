/*
 * A WebView that passes the colours its page asks for to the hosting screen's bar, either as given
 * or with an alpha taken from the scroll position.
 */
package com.android.zhuishushenqi.module.homebookcity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.android.zhuishushenqi.core.webview.navbar.NavBarController;

/** A web page under a bar: the colours its script gives go to the screen's bar. */
public class TempNetsedScrollWebView extends WebView {
    public TempNetsedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavBgColor(int color) {
        // Only a context that is a NavBarController hears the colour; with any other host the call
        // does nothing.
        if (getContext() instanceof NavBarController) {
            ((NavBarController) getContext()).setNavBgColor(color);
        }
    }

    /** The colour at the alpha (0 to 255) the page has scrolled to. */
    public void setNavBgColorByTransition(int color, int alphaDegree) {
        // The colour's own alpha byte is dropped and alphaDegree becomes the top byte, so
        // 0xFF336699 with 128 gives 0x80336699.
        setNavBgColor(color & 0xFFFFFF | alphaDegree << 24);
    }
}
