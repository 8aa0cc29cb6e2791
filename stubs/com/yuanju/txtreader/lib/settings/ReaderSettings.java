// Stand-in for the txt reader engine's settings (see TxtReaderView): page style and text size.
package com.yuanju.txtreader.lib.settings;

public class ReaderSettings {
    private PageStyle pageStyle = PageStyle.PAGE_TURN;
    private int textSize = 20;

    public PageStyle getPageStyle() {
        return pageStyle;
    }

    public void setPageStyle(PageStyle pageStyle) {
        this.pageStyle = pageStyle;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
