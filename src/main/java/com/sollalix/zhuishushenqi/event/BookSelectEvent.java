/*
 * Carries the chosen book's id to subscribers, unchanged and without any check.
 */
package com.sollalix.zhuishushenqi.event;

/** A book picked in the add-book search. */
public class BookSelectEvent {
    private final String bookId;

    public BookSelectEvent(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }
}
