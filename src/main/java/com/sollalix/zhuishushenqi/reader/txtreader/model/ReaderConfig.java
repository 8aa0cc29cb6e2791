/*
 * A plain bag of public fields with no checks. The reader screen fills only the book id, cpId,
 * source type, chapter index, total count, voucher and monthly flags, view and local path; every
 * other field keeps its default of null, 0 or false.
 */
package com.sollalix.zhuishushenqi.reader.txtreader.model;

import com.yuanju.txtreader.lib.view.TxtReaderView;

/** What the reader screen hands to ChapterManager.initChapterSource about the book it opens. */
public class ReaderConfig {
    public String bookId;
    public String cpId;
    public String hostUrl;
    public String sourceTag;
    /** A local book: its file and name. */
    public String localPath;
    public String localName;
    /** The book is read from its local file, without a table of contents from the server. */
    public boolean isLocalBook;
    public int sourceType;
    public int chapterIndex;
    public int chapterCount;
    public int totalChapterCount;
    public boolean hasNextPage;
    public boolean autoBuy;
    public boolean hasVipPriority;
    public boolean vipModeDisabled;
    public boolean monthlyEnabled;
    public boolean allowVoucher;
    public boolean hasPromotion;
    public boolean hasDiscount;
    /**
     * The page view the manager lays chapters into.
     */
    public TxtReaderView readerView;
    public ReaderOtherIntentParam intentParam;
}
