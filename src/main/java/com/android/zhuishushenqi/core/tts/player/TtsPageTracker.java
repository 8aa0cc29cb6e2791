/*
 * Shares one page reference between the reader and TTS: onPageChanged stores the latest page and
 * getPage returns it, which is null before the first call.
 */
package com.android.zhuishushenqi.core.tts.player;

import com.yuanju.txtreader.lib.model.TxtPageInfo;

/** The page TTS is reading: the reader tells it each page it loads while TTS plays. */
public class TtsPageTracker {
    private static final TtsPageTracker INSTANCE = new TtsPageTracker();
    private TxtPageInfo page;

    public static TtsPageTracker getInstance() {
        return INSTANCE;
    }

    public void onPageChanged(TxtPageInfo page) {
        this.page = page;
    }

    public TxtPageInfo getPage() {
        return page;
    }
}
