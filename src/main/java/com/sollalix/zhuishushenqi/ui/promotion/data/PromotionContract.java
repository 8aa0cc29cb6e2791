/*
 * One callback pair for promotion requests: onSuccess gets the parsed response object, onError the
 * request's HttpError.
 */
package com.sollalix.zhuishushenqi.ui.promotion.data;

import com.sollalix.zhuishushenqi.httputils.HttpError;

/** The promotion (invite code) requests' callback. */
public interface PromotionContract {
    interface PromotionCallback {
        void onSuccess(Object data);

        void onError(HttpError error);
    }
}
