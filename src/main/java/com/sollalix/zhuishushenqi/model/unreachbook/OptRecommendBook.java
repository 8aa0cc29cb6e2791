/*
 * Wraps ok and a list of BookInfo; the list is null, not empty, when the reply has no books.
 */
package com.sollalix.zhuishushenqi.model.unreachbook;

import com.sollalix.zhuishushenqi.model.BookInfo;

import java.util.List;

/**
 * The server's answer for the recommended library book (BookLibaryApis.getOptRecommendBook).
 */
public class OptRecommendBook {
    private boolean ok;
    private List<BookInfo> books;

    public boolean isOk() {
        return ok;
    }

    public List<BookInfo> getBooks() {
        return books;
    }
}
