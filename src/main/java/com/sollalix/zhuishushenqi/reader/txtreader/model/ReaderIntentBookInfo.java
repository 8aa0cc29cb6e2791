/*
 * Serializable so the whole object can travel as an intent extra under the reader's EXTRA_BOOK
 * key. The reader copies bookId, tocId, mode, bookChapterCount, allowVoucher and bookIsMonthly
 * into its ReaderConfig, and uses bookTitle for the title bar.
 */
package com.sollalix.zhuishushenqi.reader.txtreader.model;

import java.io.Serializable;

/** The book the reader screen is opened with. */
public class ReaderIntentBookInfo implements Serializable {
    public String bookId;
    public String bookTitle;
    public String author;
    public String coverUrl;
    /** The id of the table of contents (source) to read from. */
    public String tocId;
    public String lastChapter;
    public String updated;
    public String majorCate;
    public String minorCate;
    public String enSource;
    public String contentType;
    public int sizeType;
    public int buyType;
    /**
     * Also caps the progress subtitle from below: a count lower than the current chapter shows the
     * current chapter as the total.
     */
    public int bookChapterCount;
    /** The source type of the book. */
    public int mode;
    public boolean bookAllResource;
    public boolean userAllResource;
    public boolean allowFree;
    public boolean canThreeDayFreeRead;
    public boolean allowVoucher;
    public boolean bookIsMonthly;

    /** A book found on the web (source type 5, an outside source) rather than in the library. */
    public boolean isNetSearchReader() {
        // Any other mode value gives false.
        return mode == 5;
    }
}
