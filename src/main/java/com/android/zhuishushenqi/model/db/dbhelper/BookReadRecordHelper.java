/*
 * Keeps reading records in a per-run map that sits in front of the disk cache. get reads an id
 * from disk once and keeps the answer, even a null one. Every write updates the map and saves
 * through CacheUtils under the same RECORD key. Deletion stores null in both places rather than
 * dropping the key. Methods that change state lock the single instance; the unsynchronized ones
 * only delegate to locked ones.
 */
package com.android.zhuishushenqi.model.db.dbhelper;

import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The reading records by book id, kept on disk; a book with a record is on the shelf. */
public class BookReadRecordHelper {
    private static final BookReadRecordHelper INSTANCE = new BookReadRecordHelper();
    private static final String RECORD = "read_record";
    /**
     * Maps a book id to its record; a key holding null means the book is known to be absent, so it
     * is not read from disk again.
     */
    private final Map<String, BookReadRecord> records = new HashMap<>();

    public static BookReadRecordHelper getInstance() {
        return INSTANCE;
    }

    public synchronized BookReadRecord get(String bookId) {
        // Checks containsKey rather than testing for null, so a cached miss or a deleted book
        // stays null without another disk read.
        if (!records.containsKey(bookId)) {
            records.put(bookId, (BookReadRecord) CacheUtils.read(bookId, null, RECORD));
        }
        return records.get(bookId);
    }

    /** Puts the book on the shelf with a new record kept on disk, unless it has one. */
    public synchronized void create(String bookId, String title) {
        // get also loads a record saved in an earlier run, so an existing reading position is
        // never overwritten here.
        if (get(bookId) == null) {
            BookReadRecord record = new BookReadRecord(bookId, title, null, null, null, 0, 0, 0, 0, 0);
            records.put(bookId, record);
            CacheUtils.saveObject(bookId, null, RECORD, record);
        }
    }

    public BookReadRecord getOnShelf(String bookId) {
        return get(bookId);
    }

    /** Records where the reader stopped in the book, which puts the book on the shelf. */
    public synchronized void create(BookInfo book, String tocId, String host, String title, int chapter, int offset,
                                    int page, int totalPages, int sourceType) {
        // Unlike create(bookId, title), this replaces any existing record, and the constructor
        // stamps a fresh updated time.
        BookReadRecord record = new BookReadRecord(book.getId(), title, book.getCover(), tocId, host, chapter,
                offset, page, totalPages, sourceType);
        records.put(book.getId(), record);
        CacheUtils.saveObject(book.getId(), null, RECORD, record);
    }

    /** The records read in this run whose book title holds the keyword. */
    public synchronized List<BookReadRecord> getAllBookNameContainKeyWord(String keyword) {
        List<BookReadRecord> found = new ArrayList<>();
        // Only records already loaded into memory by get, create or delete are searched. The
        // keyword must be non-null, and an empty keyword matches every titled record.
        for (BookReadRecord record : records.values()) {
            if (record != null && record.getTitle() != null && record.getTitle().contains(keyword)) {
                found.add(record);
            }
        }
        return found;
    }

    /** Puts the book on the shelf with a new record kept on disk. */
    public void create(BookInfo book) {
        create(book, null, null, book.getTitle(), 0, 0, 0, 0, 0);
    }

    /** The records of the books on the shelf: those kept on disk and those made in this run. */
    public synchronized List<BookReadRecord> getAll() {
        // Disk ids come first in listing order, then ids known only in memory; the set drops
        // duplicates. Ids whose record is null, such as deleted ones, are left out below.
        Set<String> bookIds = new LinkedHashSet<>(Arrays.asList(CacheUtils.listBooks()));
        bookIds.addAll(records.keySet());
        List<BookReadRecord> all = new ArrayList<>();
        for (String bookId : bookIds) {
            if (get(bookId) != null) {
                all.add(get(bookId));
            }
        }
        return all;
    }

    /** Takes the book off the shelf. */
    public synchronized void delete(String bookId) {
        records.put(bookId, null);
        CacheUtils.saveObject(bookId, null, RECORD, null);
    }
}
