/*
 * Wraps one TxtReaderView together with two flags the reader sets and reads, paused and locked,
 * plus a static night-mode preference read and a redraw call.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.yuanju.txtreader.lib.view.TxtReaderView;

import lib.base.app.AppContext;

/**
 * The reader's page settings, and its page state: paused while the screen is away, locked while the
 * page is to be bought.
 */
public class ReaderPageHelper {
    private final TxtReaderView pageView;
    /**
     * Both flags start false and change only through the setter and the lifecycle methods; nothing
     * in this class acts on them.
     */
    private boolean paused;
    private boolean locked;

    public ReaderPageHelper(TxtReaderView pageView) {
        this.pageView = pageView;
    }

    /** The reader's night mode (preference "night_mode"), in which the speaking panel is drawn. */
    public static boolean isNightMode() {
        return PreferenceUtils.getBoolean(AppContext.getInstance().getContext(), "night_mode", false);
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    /** Draws the page shown again. */
    public void reload() {
        // Redraws through the view alone; neither flag blocks it.
        pageView.refreshPage();
    }
}
