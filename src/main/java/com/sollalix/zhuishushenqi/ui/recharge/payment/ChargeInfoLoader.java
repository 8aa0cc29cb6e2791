/*
 * Sends one GET for the recharge products and hands the answer, parsed as UnitePayProductsModel,
 * to the ChargeInfoListener.
 */
package com.sollalix.zhuishushenqi.ui.recharge.payment;

import com.sollalix.zhuishushenqi.api.ApiService;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.model.UnitePayProductsModel;
import com.sollalix.zhuishushenqi.ui.recharge.unite.ChargeInfoListener;

import common.base.net.http.HttpRequestFactory;

/** Loads the recharge page's pay channels and products from the app's server. */
public class ChargeInfoLoader {
    /** The product list has no parameters for a book or a source: bookId and source are not sent. */
    public static void load(String token, String bookId, String source, ChargeInfoListener listener) {
        // The token fills the %s of the path, and the whole URL is built on the current API host,
        // so every query value travels in the URL.
        String url = HttpRequestFactory.formatUrl("/charge/v2/product?platform=android&flag=all&rule=1&token=%s",
                new Object[]{token}, new StringBuilder(ApiService.getCurrentHost()));
        // No parameter map is passed, because the query is already in the URL.
        HttpClient.getInstance().request(HttpRequestMethod.GET, url, null, UnitePayProductsModel.class, listener);
    }
}
