package com.sollalix.zhuishushenqi.reader.chapter;

import com.sollalix.zhuishushenqi.util.PreferenceUtils;

import lib.base.app.AppContext;

/** The reader's page settings. */
public class ReaderPageHelper {
    /** What the speaking panel is drawn with: the reader's night mode (preference "night_mode"). */
    public static boolean getTtsSettings() {
        return PreferenceUtils.getBoolean(AppContext.getInstance().getContext(), "night_mode", false);
    }
}
