/*
 * Fixes ForwardCallback to BookInfo, so the book request's result goes unchanged to the page's
 * callback.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo.api;

import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookCallback;

/** Hands the book's details on to the detail page. */
class BookInfoCallback extends ForwardCallback<BookInfo> {
    BookInfoCallback(BookCallback<BookInfo> callback) {
        super(callback);
    }
}
