/*
 * Unlike the Root answers, it declares its own ok flag beside a list of recommended books, each
 * with an id and a title.
 */
package com.sollalix.zhuishushenqi.model;

import java.util.List;

/**
 * The server's answer for the books recommended to a new user (GET /book/recommend).
 */
public class NewUserRecommendBookModel {
    private boolean ok;
    /**
     * Null when the answer has no books list.
     */
    private List<RecommendBook> books;

    public boolean isOk() {
        return ok;
    }

    public List<RecommendBook> getBooks() {
        return books;
    }

    public static class RecommendBook {
        private String _id;
        private String title;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }
    }
}
