/*
 * Returns the same bean unchanged, so callers get back the very object they passed in.
 */
package com.android.zhuishushenqi.module.booksshelf.sign;

import com.sollalix.zhuishushenqi.model.bookshelf.BookShelfEmptyRecommendBean;

/** The shelf-top activity's book as a shelf recommendation: it comes in that form already. */
public class RecommendBeanMapper {
    public static BookShelfEmptyRecommendBean toEmptyRecommendBean(BookShelfEmptyRecommendBean book) {
        return book;
    }
}
