/*
 * Wraps a BookSummary as a result row that shows the book's title. A factory builds a run of such
 * rows and gives each one an exposure rank worked out from an end offset the caller passes in.
 */
package com.sollalix.zhuishushenqi.ui.search.newsearch.entity;

import com.sollalix.zhuishushenqi.model.BookSummary;

import java.util.ArrayList;
import java.util.List;

/** A book found; tapping it opens the book's page. */
public class SearchBookEntity extends SearchResultEntity {
    private final BookSummary book;

    public SearchBookEntity(BookSummary book) {
        super(book.getTitle());
        this.book = book;
    }

    public BookSummary getBook() {
        return book;
    }

    /** end is the result offset after these books, as the presenter passes it; ranks count from 1. */
    public static List<SearchResultEntity> createSearchBookEntities(int end, List<BookSummary> books) {
        List<SearchResultEntity> entities = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            SearchResultEntity entity = new SearchBookEntity(books.get(i));
            // With end 40 and 20 books, the ranks run 21 to 40. When end equals books.size(), as
            // BookSectionMapper passes it, the ranks run 1 to n.
            entity.setSensorsExposurePosition(end - books.size() + i + 1);
            entities.add(entity);
        }
        return entities;
    }
}
