/*
 * An eagerly created singleton that builds the WeChat OpenSDK IWXAPI once, on the application
 * context, and hands it to callers such as WeChatLoginHelper.
 */
package com.sollalix.zhuishushenqi.plugin.social.wechat;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Holds the app's WeChat OpenSDK entry. No WeChat app id is in this build, so none is registered. */
public class WeChatManager {
    private static final WeChatManager INSTANCE = new WeChatManager();
    private IWXAPI api;

    public static WeChatManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the first init creates the API; later calls, including those from setActivity, keep
        // the existing one.
        if (api == null) {
            // The application context is used so the API holds no screen; the third argument asks
            // the SDK to check the app signature.
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null, true);
        }
    }

    /** The screen WeChat's answer comes back to: the API is made with it when not made yet. */
    public void setActivity(Activity activity) {
        if (activity != null) {
            init(activity);
        }
    }

    /**
     * Null until init has run at least once.
     */
    public IWXAPI getApi() {
        return api;
    }
}
