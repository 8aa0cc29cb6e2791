/*
 * Sends a web-page share either through the WeChat SDK (type 2) or, for every other type, through
 * ActivityResultListener's share. An ActivityResultListener is created on both paths because the
 * WeChat path passes it to listener.onFail when it cannot send. The WeChat app id comes from
 * MessageManager for the given context.
 */
package com.sollalix.zhuishushenqi.util;

import android.content.Context;

import com.sollalix.zhuishushenqi.message.platform.MessageManager;
import com.sollalix.zhuishushenqi.plugin.share.callback.ActivityResultListener;
import com.sollalix.zhuishushenqi.plugin.share.callback.ShareListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page (title, text, link, image) to a platform: 0 Weibo, 2 WeChat, 4 QZone. WeChat
 * goes through the WeChat SDK; the others through their platform plug-in.
 */
public class ShareHelper {
    /**
     * Matches the value ShareDialog hands on for its second item.
     */
    public static final int WECHAT = 2;

    public static void share(Context context, String title, String text, String url, String imageUrl, int type,
                             ShareListener listener) {
        // Made even for WeChat, because onFail needs the platform object as its first argument.
        ActivityResultListener platform = new ActivityResultListener();
        if (type != WECHAT) {
            platform.share(context, title, text, url, imageUrl, type, listener);
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // WXSceneSession sends the page into a chat chosen by the user.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // isWXAppInstalled is checked before sendReq, so no request is attempted when WeChat is
        // absent; either failure reaches listener.onFail.
        IWXAPI api = WXAPIFactory.createWXAPI(context, MessageManager.getAppId(context));
        // WeChat reports a sent share to its own callback screen; one it could not send fails here.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            listener.onFail(platform, type);
        }
    }
}
