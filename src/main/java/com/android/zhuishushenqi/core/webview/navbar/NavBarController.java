/*
 * A web page's script sets the bar's background colour through it, either at once or by
 * transition.
 */
package com.android.zhuishushenqi.core.webview.navbar;

/** The bar above a web page, whose colour the page's script sets. */
public interface NavBarController {
    void setNavBgColor(int color);

    /** Goes over from the bar's colour to this one. */
    void setNavBgColorByTransition(int color);
}
