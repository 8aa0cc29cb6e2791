/*
 * Builds a shelf list from BookReadRecordHelper's records, one BookShelf with type 0 per record.
 * The list is new on each call, and changing it does not affect the records.
 */
package com.sollalix.zhuishushenqi.util.shelf;

import android.content.Context;

import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;
import com.sollalix.zhuishushenqi.model.BookShelf;

import java.util.ArrayList;
import java.util.List;

/** Reads the book shelf: one entry (type 0) for each book with a reading record. */
public class BookShelfLoader {
    public BookShelfLoader(Context context) {
    }

    public List<BookShelf> getBookShelves() {
        List<BookShelf> shelves = new ArrayList<>();
        for (BookReadRecord record : BookReadRecordHelper.getInstance().getAll()) {
            // Entries keep the order in which getAll returns the records.
            shelves.add(new BookShelf(0, record));
        }
        return shelves;
    }
}
