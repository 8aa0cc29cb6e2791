/*
 * Stores the chapter under a per-book preference key, e.g. book b1 at chapter 7 writes bookmark_b1
 * = 7; a null book writes nothing, and each later call overwrites the value.
 */
package com.sollalix.zhuishushenqi.reader.core.record;

import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

import lib.base.app.AppContext;

/** The automatic bookmark: the chapter the reader last moved to in each book. */
public class BookmarkRecorder {
    public static void record(int chapter, ReaderIntentBookInfo book) {
        if (book != null) {
            PreferenceUtils.putInt(AppContext.getInstance().getContext(), "bookmark_" + book.bookId, chapter);
        }
    }
}
