/*
 * Pairs an int type with a BookReadRecord, both final and set only in the constructor; nothing
 * ties the record to the type.
 */
package com.sollalix.zhuishushenqi.model;

import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;

/** An entry of the book shelf; type 0 is a book with its reading record. */
public class BookShelf {
    private final int type;
    private final BookReadRecord bookRecord;

    public BookShelf(int type, BookReadRecord bookRecord) {
        this.type = type;
        this.bookRecord = bookRecord;
    }

    public int getType() {
        return type;
    }

    public BookReadRecord getBookRecord() {
        return bookRecord;
    }
}
