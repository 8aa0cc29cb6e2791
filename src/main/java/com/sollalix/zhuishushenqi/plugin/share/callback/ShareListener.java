/*
 * Callbacks for the outcome of a share attempt: success carrying a result map, error carrying its
 * cause, or failure without detail.
 */
package com.sollalix.zhuishushenqi.plugin.share.callback;

import java.util.HashMap;

/** Told how a share went, by the platform that shared (type as in ShareHelper.share). */
public interface ShareListener {
    void onSuccess(ActivityResultListener platform, int type, HashMap<String, Object> result);

    void onError(ActivityResultListener platform, int type, Throwable error);

    void onFail(ActivityResultListener platform, int type);
}
