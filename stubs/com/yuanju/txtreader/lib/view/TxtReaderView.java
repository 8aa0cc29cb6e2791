// Stand-in for the txt reader engine's page view, which no registry serves: a plain view that
// shows the page text it is given. A chapter is laid out as one page whose lines are the text's
// lines; its settings are the page style and the text size.
package com.yuanju.txtreader.lib.view;

import android.content.Context;
import android.widget.TextView;

import com.yuanju.txtreader.lib.model.TxtChapter;
import com.yuanju.txtreader.lib.model.TxtLine;
import com.yuanju.txtreader.lib.model.TxtPage;
import com.yuanju.txtreader.lib.model.TxtPageInfo;
import com.yuanju.txtreader.lib.settings.PageStyle;
import com.yuanju.txtreader.lib.settings.PagerType;
import com.yuanju.txtreader.lib.settings.ReaderSettings;

import java.util.ArrayList;

public class TxtReaderView extends TextView {
    public final ReaderSettings settings = new ReaderSettings();
    public final TxtPageView pageView = new TxtPageView();
    private TxtPageInfo currentPageInfo;

    public TxtReaderView(Context context) {
        super(context);
    }

    /** Draws the page again. */
    public void refreshPage() {
        invalidate();
    }

    /** Shows the chapter's text as one page and gives that page's info. */
    public TxtPageInfo showChapter(TxtChapter chapter, String text) {
        setText(text);
        chapter.stringLength = text.length();
        TxtPage page = new TxtPage();
        page.lines = new ArrayList<>();
        for (int start = 0; start < text.length(); ) {
            int end = text.indexOf('\n', start);
            TxtLine line = new TxtLine();
            line.start = start;
            line.length = (end < 0 ? text.length() : end) - start;
            page.lines.add(line);
            start += line.length + 1;
        }
        pageView.currentPage = page;
        currentPageInfo = new TxtPageInfo();
        currentPageInfo.chapter = chapter;
        currentPageInfo.pageCount = 1;
        currentPageInfo.pagerType = PagerType.PAGE_TEXT;
        return currentPageInfo;
    }

    public TxtPageInfo getCurrentPageInfo() {
        return currentPageInfo;
    }

    /** Lays the page out again with the settings' text size. */
    public void relayout() {
        setTextSize(settings.getTextSize());
        requestLayout();
    }

    public void stopAutoScroll() {
        if (settings.getPageStyle() == PageStyle.AUTO_SCROLL) {
            settings.setPageStyle(PageStyle.PAGE_TURN);
        }
    }
}
