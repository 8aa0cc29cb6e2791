/*
 * Static helpers over two preference stores: PreferenceHelper for feature switches and
 * orientation, and PreferenceUtils with the application context for speech speed, page mode and
 * text size. Each getter falls back to a fixed default when its key is unset, so callers never see
 * a missing value.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.sollalix.zhuishushenqi.model.PurchaseChapterResult;
import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

import lib.base.app.AppContext;

/** Reader switches. */
public class ReaderUtils {
    /** The "rm" flag that batch purchases send; off unless the preference is set. */
    public static boolean isFreeRmEnabled() {
        return PreferenceHelper.getInstance().getBoolean("free_rm_enabled", false);
    }

    /** Whether the book may be read in traffic mode; off unless the book's preference is set. */
    public static boolean isTrafficReadable(String bookId) {
        // The key embeds the book id, e.g. book b1 reads traffic_readable_b1.
        return PreferenceHelper.getInstance().getBoolean("traffic_readable_" + bookId, false);
    }

    /** Tells the user why a chapter purchase failed. */
    public static void handlePurchaseResult(PurchaseChapterResult result) {
        // A null result or a null message shows the fixed failure text.
        PreferenceUtils.showMessage(result == null || result.getMsg() == null ? "购买失败" : result.getMsg());
    }

    /** Whether the reward ("win money") mode is on (preference "win_money_open"). */
    public static boolean isWinMoneyOpen() {
        return PreferenceHelper.getInstance().getBoolean("win_money_open", false);
    }

    /**
     * Stores the switch that isWinMoneyOpen reads; nothing is opened on screen here.
     */
    public static void openWinMoney(Activity activity, boolean open) {
        PreferenceHelper.getInstance().putBoolean("win_money_open", open);
    }

    /** Set when the user has changed, so the reader reloads what it holds for the user. */
    private static boolean loginChanged;

    public static void setLoginChanged(Context context, boolean changed) {
        loginChanged = changed;
    }

    /** The speaking speed, 0 to 100 (50 is the engine's normal rate), that TtsService.setSpeed stores. */
    public static int getTtsSpeed() {
        return PreferenceUtils.getInt(AppContext.getInstance().getContext(), "tts_speed", 50);
    }

    /** The page mode chosen in the reader's settings: 2 scrolls vertically, others turn pages. */
    public static int getPageMode() {
        // With the default of 0, an unset preference gives page turning.
        return PreferenceUtils.getInt(AppContext.getInstance().getContext(), "reader_page_mode", 0);
    }

    public static boolean isLandscape() {
        return PreferenceHelper.getInstance().getBoolean("reader_landscape", false);
    }

    public static void setLandscape(boolean landscape) {
        PreferenceHelper.getInstance().putBoolean("reader_landscape", landscape);
    }

    /** How much larger than the base size of 20 the user set the text. */
    public static int getTextSizeOffset() {
        // The result is relative, e.g. an offset of 4 means a text size of 24 against the base of
        // 20.
        return PreferenceUtils.getInt(AppContext.getInstance().getContext(), "reader_text_size_offset", 0);
    }

    /** A new chapter starts at its top. */
    public static void onChapterChanged(ViewGroup readerContainer, int chapter) {
        // Scrolls the container itself back to its origin; the chapter number does not change
        // where it goes.
        readerContainer.scrollTo(0, 0);
    }
}
