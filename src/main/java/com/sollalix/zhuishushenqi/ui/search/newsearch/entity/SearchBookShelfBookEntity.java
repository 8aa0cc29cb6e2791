/*
 * Wraps a bookshelf BookCacheItem as a result row that shows the item's title, and keeps the item
 * for whoever handles the row.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.entity;

import com.android.zhuishushenqi.module.booksshelf.bookcache.BookCacheItem;

/** A book on the shelf whose title holds the keyword; tapping it opens the book's page. */
public class SearchBookShelfBookEntity extends SearchResultEntity {
    private final BookCacheItem item;

    public SearchBookShelfBookEntity(BookCacheItem item) {
        super(item.getTitle());
        this.item = item;
    }

    public BookCacheItem getItem() {
        return item;
    }
}
