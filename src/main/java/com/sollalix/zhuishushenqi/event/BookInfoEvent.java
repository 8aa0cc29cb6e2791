/*
 * Carries a fetched BookInfo to subscribers; the reference is passed as given, so they all share
 * one object.
 */
package com.sollalix.zhuishushenqi.event;

import com.sollalix.zhuishushenqi.model.BookInfo;

/** Posted when a book's details have been fetched. */
public class BookInfoEvent {
    private final BookInfo bookInfo;

    public BookInfoEvent(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }
}
