/*
 * Keeps the found books as BookSummary items; the list is null when absent.
 */
package com.sollalix.zhuishushenqi.model;

import java.util.List;

/** A page of books found: {"ok": true, "books": [...]}. */
public class SearchResultRoot extends Root {
    private List<BookSummary> books;

    public List<BookSummary> getBooks() {
        return books;
    }
}
