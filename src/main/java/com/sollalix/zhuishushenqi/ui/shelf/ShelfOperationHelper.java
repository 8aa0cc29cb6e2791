/*
 * Stamps a shelved book's read record with the current time as its read time.
 */
package com.sollalix.zhuishushenqi.ui.shelf;

import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;

import java.util.Date;

/** Changes to a book on the shelf. */
public class ShelfOperationHelper {
    /** The book on the shelf has just been read. */
    public static void updateBook(String bookId) {
        BookReadRecord record = BookReadRecordHelper.getInstance().getOnShelf(bookId);
        // A book that is not on the shelf has no record, and nothing changes. Otherwise the time
        // is set on the record object that getOnShelf returned.
        if (record != null) {
            record.readTime = new Date();
        }
    }
}
