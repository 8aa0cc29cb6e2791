/*
 * Holds one book's reading position. It is Serializable because BookReadRecordHelper saves whole
 * instances through CacheUtils. With no serialVersionUID declared, changing the class's fields can
 * make records saved earlier unreadable.
 */
package com.android.zhuishushenqi.model.db.dbmodel;

import java.io.Serializable;
import java.util.Date;

/** The reading record of one book on the shelf: where the reader stopped. */
public class BookReadRecord implements Serializable {
    private String bookId;
    private String title;
    private String cover;
    private String tocId;
    private String host;
    private int chapter;
    private int offset;
    private int page;
    private int totalPages;
    private int sourceType;
    /**
     * Neither constructor sets this, so it reads false on a new record.
     */
    private boolean feeding;
    private Date updated;
    /** When the book was last read. */
    public Date readTime;
    /** Put on the shelf by the special-area scene, which takes it off again when left unread. */
    public boolean _ss;

    /**
     * Leaves every field at its default: null strings and dates, zero positions.
     */
    public BookReadRecord() {
    }

    public BookReadRecord(String bookId, String title, String cover, String tocId, String host, int chapter,
                          int offset, int page, int totalPages, int sourceType) {
        this.bookId = bookId;
        this.title = title;
        this.cover = cover;
        this.tocId = tocId;
        this.host = host;
        this.chapter = chapter;
        this.offset = offset;
        this.page = page;
        this.totalPages = totalPages;
        this.sourceType = sourceType;
        // Stamped with the construction time, so each create in the helper records when that
        // record was made.
        this.updated = new Date();
    }

    public String getFullCover() {
        return cover;
    }

    /** Whether the user lets chapters pile up before reading on. */
    public boolean getFeeding() {
        return feeding;
    }

    public Date getUpdated() {
        return updated;
    }

    /** When this record was last written on this device. */
    public Date getLocalModifiedDate() {
        // Returns the same updated value as getUpdated.
        return updated;
    }

    public Date getReadTime() {
        return readTime;
    }

    public String getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    /** The source (table of contents) read from. */
    public String getTocId() {
        return tocId;
    }

    /** The chapter where the reader stopped. */
    public int getChapter() {
        return chapter;
    }

    public int getSourceType() {
        return sourceType;
    }
}
