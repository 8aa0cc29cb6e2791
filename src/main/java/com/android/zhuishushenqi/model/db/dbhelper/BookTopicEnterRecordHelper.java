/*
 * Hands out one in-memory visit record per book id, creating it on first request. Callers never
 * get null, and repeated calls return the same object; nothing is saved to disk.
 */
package com.android.zhuishushenqi.model.db.dbhelper;

import com.android.zhuishushenqi.model.db.dbmodel.BookTopicEnterRecord;

import java.util.HashMap;
import java.util.Map;

/** The community visit records by book id. */
public class BookTopicEnterRecordHelper {
    private static final BookTopicEnterRecordHelper INSTANCE = new BookTopicEnterRecordHelper();
    private final Map<String, BookTopicEnterRecord> records = new HashMap<>();

    public static BookTopicEnterRecordHelper getInstance() {
        return INSTANCE;
    }

    /** The book's record; a book never visited has one with no visits. */
    public synchronized BookTopicEnterRecord get(String bookId) {
        BookTopicEnterRecord record = records.get(bookId);
        if (record == null) {
            record = new BookTopicEnterRecord();
            records.put(bookId, record);
        }
        return record;
    }
}
