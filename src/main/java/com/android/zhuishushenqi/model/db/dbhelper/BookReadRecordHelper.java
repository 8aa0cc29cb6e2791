package com.android.zhuishushenqi.model.db.dbhelper;

import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;

import java.util.HashMap;
import java.util.Map;

/** The reading records by book id. */
public class BookReadRecordHelper {
    private static final BookReadRecordHelper INSTANCE = new BookReadRecordHelper();
    private final Map<String, BookReadRecord> records = new HashMap<>();

    public static BookReadRecordHelper getInstance() {
        return INSTANCE;
    }

    public BookReadRecord get(String bookId) {
        return records.get(bookId);
    }

    /** Puts the book on the shelf with a new record, unless it has one. */
    public void create(String bookId) {
        records.putIfAbsent(bookId, new BookReadRecord());
    }
}
