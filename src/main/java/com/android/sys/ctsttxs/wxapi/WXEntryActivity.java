/*
 * Receives WeChat's callback, hands the intent to the WeChat API and closes at once. Sign-in
 * answers are posted as a WXLoginResultEvent on the app's bus.
 */
package com.android.sys.ctsttxs.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.android.zhuishushenqi.model.event.WXLoginResultEvent;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.plugin.social.wechat.WeChatManager;
import com.sollalix.zhuishushenqi.plugin.social.wechat.model.SocialLoginUserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat answers to (it looks for wxapi.WXEntryActivity in the app's package): the
 * answer to an authorisation goes on the bus as a WXLoginResultEvent, then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is set up with this activity first, so its API is ready when it takes the
        // intent.
        WeChatManager.getInstance().init(this);
        WeChatManager.getInstance().getApi().handleIntent(getIntent(), this);
        // The screen finishes straight away and never shows the user anything; the answer travels
        // on the bus instead.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only sign-in answers are posted; other answer types are dropped. Success carries the
        // code and openId with a null error, and any other errCode carries errStr with null user
        // info.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            EventBus.getInstance().post(auth.errCode == BaseResp.ErrCode.ERR_OK
                    ? new WXLoginResultEvent(new SocialLoginUserInfo(auth.code, auth.openId), null)
                    : new WXLoginResultEvent(null, auth.errStr));
        }
    }
}
