package com.ss.android.socialbase.appdownloader;

import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpRequestBody;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * The project's request and reading-history helpers, under a one-letter name: b0 sends a request
 * as GET, c0 as a POST form; P, B and e0 look up, insert and update a book in the reading history.
 */
public class i_2 {
    private static final Map<String, Map<String, Object>> HISTORY = new HashMap<>();

    public static void b0(HttpRequestBody.RequestBuilder request) {
        HttpClient.getInstance().execute(request.setMethod(HttpRequestMethod.GET).build());
    }

    public static void c0(HttpRequestBody.RequestBuilder request) {
        HttpClient.getInstance().execute(request.setMethod(HttpRequestMethod.POST).build());
    }

    /** Whether the book is in the reading history. */
    public static synchronized boolean P(String bookId) {
        return HISTORY.containsKey(bookId);
    }

    public static synchronized void B(String bookId, String title, String cover, String tocId, String author,
                                      String chapterTitle, int chapter, int total, String date, int time) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("title", title);
        entry.put("cover", cover);
        entry.put("author", author);
        HISTORY.put(bookId, entry);
        e0(bookId, tocId, chapter, total, date, chapterTitle, time);
    }

    public static synchronized void e0(String bookId, String tocId, int chapter, int total, String date,
                                       String chapterTitle, int time) {
        Map<String, Object> entry = HISTORY.get(bookId);
        entry.put("tocId", tocId);
        entry.put("chapter", chapter);
        entry.put("total", total);
        entry.put("date", date);
        entry.put("chapterTitle", chapterTitle);
        entry.put("time", time);
    }
}
