// Stand-in for the txt reader engine's page info (see TxtReaderView): where the page shown stands
// in its chapter, and the rectangle of an ad drawn on it (a chapter's last page has one).
package com.yuanju.txtreader.lib.model;

import android.graphics.Rect;

import com.yuanju.txtreader.lib.settings.PagerType;

public class TxtPageInfo {
    public Rect adRect;
    public TxtChapter chapter;
    public int pageIndex;
    public int pageCount;
    public PagerType pagerType;
    public long position;
    public long scrollPosition;
    public boolean chapterEnd;

    public long getScrollPosition() {
        return scrollPosition;
    }
}
