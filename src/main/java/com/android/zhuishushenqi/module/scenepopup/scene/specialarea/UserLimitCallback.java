/*
 * Raw ResponseCallback for the special area's user-limit request; it only logs the reply.
 */
package com.android.zhuishushenqi.module.scenepopup.scene.specialarea;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.community.BaseModel;
import com.sollalix.zhuishushenqi.util.Logger;

/** The server's answer whether the user's city limits the special area; this build logs it. */
class UserLimitCallback implements ResponseCallback {
    @Override
    public void onSuccess(Object result) {
        // The result is cast to BaseModel, so the request must ask for a BaseModel type. A null
        // result logs ok=false.
        Logger.info("SpecialArea", "user limit ok=" + (result != null && ((BaseModel) result).isOk()));
    }

    @Override
    public void onFailure(HttpError error) {
        Logger.warn("SpecialArea", "user limit failed");
    }
}
