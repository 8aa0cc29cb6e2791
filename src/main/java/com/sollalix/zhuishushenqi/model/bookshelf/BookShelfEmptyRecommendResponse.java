/*
 * Pairs the ok flag with the recommended books; the list is null, not empty, when the reply has no
 * books key.
 */
package com.sollalix.zhuishushenqi.model.bookshelf;

import java.util.List;

/**
 * The server's answer for the books recommended to an empty shelf (BookLibaryApis.getBookShelfRecommend).
 */
public class BookShelfEmptyRecommendResponse {
    private boolean ok;
    private List<BookShelfEmptyRecommendBean> books;

    public boolean isOk() {
        return ok;
    }

    public List<BookShelfEmptyRecommendBean> getBooks() {
        return books;
    }
}
