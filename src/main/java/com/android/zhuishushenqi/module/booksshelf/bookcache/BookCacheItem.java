/*
 * A shelf entry that holds an online book's read record or a local book file, plus read and update
 * times. The getters prefer the record and fall back to the file.
 */
package com.android.zhuishushenqi.module.booksshelf.bookcache;

import com.android.zhuishushenqi.model.db.dbmodel.BookFile;
import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;

/** A book on the shelf: an online book's reading record or a local book file, with its times. */
public class BookCacheItem {
    private BookReadRecord bookRecord;
    private BookFile bookFile;
    private long readTime;
    private long updatedTime;

    public void setBookRecord(BookReadRecord bookRecord) {
        this.bookRecord = bookRecord;
    }

    public void setBookFile(BookFile bookFile) {
        this.bookFile = bookFile;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public BookReadRecord getReadRecord() {
        return bookRecord;
    }

    public String getTitle() {
        // With no record it falls back to the file's name, so one of the two must be set before a
        // title is asked for.
        return bookRecord != null ? bookRecord.getTitle() : bookFile.getName();
    }

    /** The online book's id; null for a local file. */
    public String getBookId() {
        // A local file's entry has no record, so it yields null.
        return bookRecord != null ? bookRecord.getBookId() : null;
    }
}
