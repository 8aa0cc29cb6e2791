/*
 * Fixes ForwardCallback to BookRankResponseBean, so the rank result reaches the page's callback
 * unchanged.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo.api;

import com.sollalix.zhuishushenqi.model.BookRankResponseBean;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookCallback;

/** Hands the rank books on to the detail page. */
class RankCallback extends ForwardCallback<BookRankResponseBean> {
    RankCallback(BookCallback<BookRankResponseBean> callback) {
        super(callback);
    }
}
