// Stand-in for the txt reader engine's page view, which no registry serves: a plain view that
// shows the page text it is given. A chapter is laid out in pages of a fixed number of its text's
// lines, the last with an ad rectangle; a horizontal swipe turns them (left = next, right =
// previous), and in vertical scrolling so does scrolling past the end. Past a chapter's last page
// comes the next chapter's first, before its first the previous chapter's last: the page of such a
// chapter is handed on with its index, for the reader to show its text; until it is shown, a swipe
// on turns nothing, and a swipe back shows the page on screen again. Its settings are the page
// style and the text size.
package com.yuanju.txtreader.lib.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.yuanju.txtreader.lib.model.TxtChapter;
import com.yuanju.txtreader.lib.model.TxtLine;
import com.yuanju.txtreader.lib.model.TxtPage;
import com.yuanju.txtreader.lib.model.TxtPageInfo;
import com.yuanju.txtreader.lib.settings.PageStyle;
import com.yuanju.txtreader.lib.settings.PagerType;
import com.yuanju.txtreader.lib.settings.ReaderSettings;

import java.util.ArrayList;
import java.util.List;

public class TxtReaderView extends TextView {
    public static final int LINES_PER_PAGE = 20;
    public final ReaderSettings settings = new ReaderSettings();
    public final TxtPageView pageView = new TxtPageView();
    /** How many chapters the book has: no page is turned past its last. */
    public int chapterCount;
    private TxtPageInfo currentPageInfo;
    private final List<TxtPage> pages = new ArrayList<>();
    private TxtChapter chapter;
    private String text;
    private int lastPageOf = -1;
    private float downX;
    private float downY;
    private OnPageChangeListener pageChangeListener;

    /** Hears each page the view shows. */
    public interface OnPageChangeListener {
        void onPageChanged(TxtPageInfo page);
    }

    public TxtReaderView(Context context) {
        super(context);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** Draws the page again. */
    public void refreshPage() {
        invalidate();
    }

    /**
     * Lays the chapter's text out in pages and shows one: the last when it was turned back to, the
     * one shown before when it is the chapter shown, else the first.
     */
    public TxtPageInfo showChapter(TxtChapter chapter, String text) {
        chapter.stringLength = text.length();
        pages.clear();
        TxtPage page = null;
        for (int start = 0; start < text.length(); ) {
            if (page == null || page.lines.size() == LINES_PER_PAGE) {
                page = new TxtPage();
                page.lines = new ArrayList<>();
                pages.add(page);
            }
            int end = text.indexOf('\n', start);
            TxtLine line = new TxtLine();
            line.start = start;
            line.length = (end < 0 ? text.length() : end) - start;
            page.lines.add(line);
            start += line.length + 1;
        }
        if (pages.isEmpty()) {
            page = new TxtPage();
            page.lines = new ArrayList<>();
            pages.add(page);
        }
        int last = pages.size() - 1;
        boolean same = currentPageInfo != null && this.chapter == currentPageInfo.chapter
                && this.chapter.chapterIndex == chapter.chapterIndex;
        int index = chapter.chapterIndex == lastPageOf ? last : same ? Math.min(currentPageInfo.pageIndex, last) : 0;
        lastPageOf = -1;
        this.chapter = chapter;
        this.text = text;
        return showPage(index);
    }

    private TxtPageInfo showPage(int index) {
        scroller().scrollTo(0, 0);
        TxtPage page = pages.get(index);
        int start = page.lines.isEmpty() ? 0 : page.lines.get(0).start;
        int end = index + 1 < pages.size() ? pages.get(index + 1).lines.get(0).start : text.length();
        setText(text.substring(start, end));
        pageView.currentPage = page;
        TxtPageInfo info = new TxtPageInfo();
        info.chapter = chapter;
        info.pageIndex = index;
        info.pageCount = pages.size();
        info.pagerType = PagerType.PAGE_TEXT;
        info.position = info.scrollPosition = start;
        info.chapterEnd = index == pages.size() - 1;
        if (info.chapterEnd) {
            info.adRect = new Rect(0, getHeight() / 2, getWidth(), getHeight());
        }
        return hand(info);
    }

    private TxtPageInfo hand(TxtPageInfo info) {
        currentPageInfo = info;
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(info);
        }
        return info;
    }

    /**
     * Turns to the next or the previous page, into the neighbouring chapter past either end; a
     * chapter whose text is not shown yet turns nothing, but back from it the page on screen is
     * shown again, its chapter's last (or first, back from the previous chapter).
     */
    public void turnPage(boolean next) {
        if (currentPageInfo == null) {
            return;
        }
        if (currentPageInfo.chapter != chapter) {
            if (next == currentPageInfo.chapter.chapterIndex < chapter.chapterIndex) {
                showPage(next ? 0 : pages.size() - 1);
            }
            return;
        }
        int index = currentPageInfo.pageIndex + (next ? 1 : -1);
        if (index >= 0 && index < pages.size()) {
            showPage(index);
            return;
        }
        TxtChapter neighbour = new TxtChapter();
        neighbour.chapterIndex = currentPageInfo.chapter.chapterIndex + (next ? 1 : -1);
        if (neighbour.chapterIndex < 0 || neighbour.chapterIndex >= chapterCount) {
            return;
        }
        lastPageOf = next ? -1 : neighbour.chapterIndex;
        TxtPageInfo info = new TxtPageInfo();
        info.chapter = neighbour;
        info.pageCount = 1;
        info.pagerType = PagerType.PAGE_TEXT;
        hand(info);
    }

    /** The view the page scrolls in. */
    private View scroller() {
        return getParent() instanceof View ? (View) getParent() : this;
    }

    /** Whether the touch that ends with the event moved no further than a tap does. */
    public boolean isTap(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop;
    }

    /** A swipe turns the page: sideways, or in vertical scrolling up or down past the end. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isTap(event)) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (settings.getPageStyle() == PageStyle.SCROLL_VERTICAL) {
                if (Math.abs(dy) > Math.abs(dx) && !scroller().canScrollVertically(dy < 0 ? 1 : -1)) {
                    turnPage(dy < 0);
                }
            } else if (Math.abs(dx) > Math.abs(dy)) {
                turnPage(dx < 0);
            }
        }
        return true;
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
