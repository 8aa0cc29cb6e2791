/*
 * sendGet and sendPost set the request method on the builder, build it and hand it to the shared
 * HttpClient to execute. The history is a map of book id to a field map that lives in memory for
 * the process only. Its three methods are synchronized on the class, so reads and writes do not
 * interleave. addHistory must come before updateHistory for a book, since updateHistory fills in
 * an entry that already exists.
 */
package com.ss.android.socialbase.appdownloader;

import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * The reader's request and reading-history helpers: sendGet sends a request as GET, sendPost as a
 * POST form; hasHistory, addHistory and updateHistory look up, insert and update a book in the
 * reading history.
 */
public class ReaderHelper {
    /**
     * Keyed by book id; each value holds title, cover and author from addHistory, and the reading
     * position fields from updateHistory.
     */
    private static final Map<String, Map<String, Object>> HISTORY = new HashMap<>();

    public static void sendGet(HttpRequestBody.RequestBuilder request) {
        // setMethod returns the builder, so the call chains straight into build.
        HttpClient.getInstance().execute(request.setMethod(HttpRequestMethod.GET).build());
    }

    public static void sendPost(HttpRequestBody.RequestBuilder request) {
        HttpClient.getInstance().execute(request.setMethod(HttpRequestMethod.POST).build());
    }

    /** Whether the book is in the reading history. */
    public static synchronized boolean hasHistory(String bookId) {
        return HISTORY.containsKey(bookId);
    }

    public static synchronized void addHistory(String bookId, String title, String cover, String tocId,
                                             String author, String chapterTitle, int chapter, int total,
                                             String date, int time) {
        // A new entry replaces any earlier one for the same book, dropping its old fields.
        Map<String, Object> entry = new HashMap<>();
        entry.put("title", title);
        entry.put("cover", cover);
        entry.put("author", author);
        HISTORY.put(bookId, entry);
        // The lock is reentrant, so calling this synchronized method while holding the lock does
        // not block.
        updateHistory(bookId, tocId, chapter, total, date, chapterTitle, time);
    }

    public static synchronized void updateHistory(String bookId, String tocId, int chapter, int total,
                                                String date, String chapterTitle, int time) {
        // The entry must already exist through addHistory; a book not yet added makes entry null
        // and the first put throws NullPointerException.
        Map<String, Object> entry = HISTORY.get(bookId);
        entry.put("tocId", tocId);
        entry.put("chapter", chapter);
        entry.put("total", total);
        entry.put("date", date);
        entry.put("chapterTitle", chapterTitle);
        entry.put("time", time);
    }
}
