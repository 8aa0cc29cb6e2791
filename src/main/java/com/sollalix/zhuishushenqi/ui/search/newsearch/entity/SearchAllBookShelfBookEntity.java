/*
 * Collapses several shelf books into one search result row, made of a heading followed by their
 * titles.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.entity;

import android.text.TextUtils;

import com.android.zhuishushenqi.module.booksshelf.bookcache.BookCacheItem;

import java.util.ArrayList;
import java.util.List;

/** The other shelf hits in one row: the title followed by their titles. */
public class SearchAllBookShelfBookEntity extends SearchResultEntity {
    private SearchAllBookShelfBookEntity(String text) {
        super(text);
    }

    public static SearchResultEntity createSearchAllBookShelfBookEntity(String title, List<BookCacheItem> items) {
        List<String> titles = new ArrayList<>();
        for (BookCacheItem item : items) {
            titles.add(item.getTitle());
        }
        // Titles are joined with "、" and appended directly after the heading: "Shelf: " with
        // titles A and B gives "Shelf: A、B"; an empty item list leaves the heading alone.
        return new SearchAllBookShelfBookEntity(title + TextUtils.join("、", titles));
    }
}
