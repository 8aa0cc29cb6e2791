/*
 * A singleton that asks BookReadRecordHelper for the book's on-shelf record; any non-null record
 * counts as the book being on the shelf.
 */
package com.sollalix.zhuishushenqi.reader.core.chapter;

import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;

/** Whether a book is on the shelf: it has a reading record. */
public class ShelfBookChecker {
    private static final ShelfBookChecker INSTANCE = new ShelfBookChecker();

    public static ShelfBookChecker getInstance() {
        return INSTANCE;
    }

    public boolean isOnShelf(String bookId) {
        return BookReadRecordHelper.getInstance().getOnShelf(bookId) != null;
    }
}
