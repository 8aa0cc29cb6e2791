/*
 * Builds a SendAuth request and sends it through WeChatManager's API, initialising that API first
 * so the call works even if nothing else has.
 */
package com.sollalix.zhuishushenqi.plugin.social.wechat.login;

import com.sollalix.zhuishushenqi.plugin.social.wechat.WeChatManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import lib.base.app.AppContext;

/** Asks WeChat to authorise this app; WeChat's answer comes back as a WXLoginResultEvent on the bus. */
public class WeChatLoginHelper {
    private static final WeChatLoginHelper INSTANCE = new WeChatLoginHelper();

    public static WeChatLoginHelper getInstance() {
        return INSTANCE;
    }

    public void requestWXLogin() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user-info scope; the state value is echoed back in WeChat's
        // answer, so the receiver can tell which flow started it.
        req.scope = "snsapi_userinfo";
        req.state = "withdraw";
        WeChatManager weChatManager = WeChatManager.getInstance();
        weChatManager.init(AppContext.getInstance().getContext());
        weChatManager.getApi().sendReq(req);
    }
}
