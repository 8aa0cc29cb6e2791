/*
 * Fixes ForwardCallback to PurchaseBookPriceInfo, so the book's price reaches the page's callback
 * unchanged.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo.api;

import com.sollalix.zhuishushenqi.model.PurchaseBookPriceInfo;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookCallback;

/** Hands the book's price on to the detail page. */
class PurchasePriceCallback extends ForwardCallback<PurchaseBookPriceInfo> {
    PurchasePriceCallback(BookCallback<PurchaseBookPriceInfo> callback) {
        super(callback);
    }
}
