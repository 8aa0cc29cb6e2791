/*
 * Only the title of each book has a field here, so nothing else about a book can be read from this
 * model.
 */
package com.sollalix.zhuishushenqi.model.category;

import com.sollalix.zhuishushenqi.model.Root;

import java.util.List;

/**
 * One page of the books of a category or of tags.
 */
public class CategoryDetailModel extends Root {
    private List<BookBean> books;

    public List<BookBean> getBooks() {
        return books;
    }

    public static class BookBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
