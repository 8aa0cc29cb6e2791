// Stand-in for the txt reader engine's page styles (see TxtReaderView): turned pages, vertical
// scrolling and auto scrolling.
package com.yuanju.txtreader.lib.settings;

public enum PageStyle {
    PAGE_TURN, SCROLL_VERTICAL, AUTO_SCROLL
}
