/*
 * Fixes ForwardCallback to BookPostCountResponseBean, so the review statistics reach the page's
 * callback unchanged.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo.api;

import com.sollalix.zhuishushenqi.model.BookPostCountResponseBean;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookCallback;

/** Hands the review statistics on to the detail page. */
class PostCountCallback extends ForwardCallback<BookPostCountResponseBean> {
    PostCountCallback(BookCallback<BookPostCountResponseBean> callback) {
        super(callback);
    }
}
