/*
 * Holds an ok flag and one RecommendActivityBean with style, title and book; ok stays false and
 * recommendData null when never filled.
 */
package com.sollalix.zhuishushenqi.model;

import com.sollalix.zhuishushenqi.model.bookshelf.BookShelfEmptyRecommendBean;

import java.io.Serializable;

/**
 * The server's answer for the shelf-top recommendation (BookLibaryApis.getBookShelfTopRecommend):
 * an activity shown as a picture or as a book.
 */
public class BookShelfTopRecommendBookResponse {
    private boolean ok;
    private RecommendActivityBean recommendData;

    public boolean isOk() {
        return ok;
    }

    public RecommendActivityBean getRecommendData() {
        return recommendData;
    }

    /**
     * Serializable, so the bean can travel in an Intent or Bundle; that also needs its
     * BookShelfEmptyRecommendBean to be serializable.
     */
    public static class RecommendActivityBean implements Serializable {
        private String style;
        private String title;
        private BookShelfEmptyRecommendBean book;

        public String getStyle() {
            return style;
        }

        public String getTitle() {
            return title;
        }

        public BookShelfEmptyRecommendBean getBook() {
            return book;
        }
    }
}
