/*
 * Binds the user's WeChat account in two steps that must run in order. doAction checks that the
 * WeChat client is installed, registers this object on the event bus and starts a WeChat login.
 * onWXLoginResult then receives the login result event, sends the openId and access token with the
 * user token as a bind request, and unregisters. The eventRegistered flag is shared by both steps,
 * so repeated doAction calls register only once, and unregister runs only after a register that
 * did not throw.
 */
package com.android.zhuishushenqi.module.task.redpacket.withdraw.action

import android.app.Activity
import android.widget.Toast
import com.android.zhuishushenqi.requester.ConvertRequester
import com.android.zhuishushenqi.rx.RxTransformers
import com.android.zhuishushenqi.model.event.WXLoginResultEvent
import com.sollalix.zhuishushenqi.event.EventBus
import com.sollalix.zhuishushenqi.message.platform.MessageManager
import com.sollalix.zhuishushenqi.model.UserBindInfo
import com.sollalix.zhuishushenqi.plugin.social.wechat.WeChatManager
import com.sollalix.zhuishushenqi.plugin.social.wechat.login.WeChatLoginHelper
import com.sollalix.zhuishushenqi.plugin.social.wechat.model.SocialLoginUserInfo
import com.sollalix.zhuishushenqi.util.AppUtils
import com.sollalix.zhuishushenqi.util.Logger
import org.greenrobot.eventbus.Subscribe
import io.reactivex.Flowable

/**
 * 执行微信绑定操作的Action
 */
public class WeChatBindAction(successCallback:ActionCallback?,failCallback:ActionCallback?,activity:Activity?):WithdrawAction(successCallback,failCallback,activity){
    /**
     * Set only after register succeeds and cleared after each login result, so a later doAction
     * registers again.
     */
    private var eventRegistered = false

    override fun doAction() {
        Logger.debug("WeChatBind", "WxBindAction doAction")
        val context = activityRef?.get()
        // The activity can be null here and is handed on unchecked.
        WeChatManager.getInstance().setActivity(context)
        if (!MessageManager.isWeChatInstalled()) {
            Logger.debug("WeChatBind", "WxBindAction doAction2")
            Toast.makeText(context, "请安装微信客户端后重试", Toast.LENGTH_SHORT).show()
            // Returns before registering on the bus, so no login result is awaited and neither
            // callback runs.
            return
        }
        try {
            if (!eventRegistered) {
                // Registration happens before requestWXLogin so the listener is in place when the
                // result event is posted.
                EventBus.getDefault().register(this)
                eventRegistered = true
            }
        } catch ( e : Exception ) {
            e.printStackTrace()
        }
        Logger.debug("WeChatBind", "WxBindAction requestWXLogin")
        WeChatLoginHelper.getInstance().requestWXLogin()
    }

    @Subscribe
    public fun onWXLoginResult(wxLoginResultEvent: WXLoginResultEvent) {
        Logger.debug("WeChatBind", "WxBindAction onWXLoginResult wxLoginResultEvent=$wxLoginResultEvent")
        val uinfo: SocialLoginUserInfo? = wxLoginResultEvent.getSocialLoginUserInfo()
        Logger.debug("WeChatBind", "postConvertBind")
        var request: Flowable<out Any?>? = null
        val userBindInfo = UserBindInfo()
        val token = AppUtils.getToken()
        // Without a user token, or without WeChat's user info (authorisation failed), no bind
        // request is sent and the subscriber never runs, but the bus
        // listener is still removed below.
        if (token != null && uinfo != null) {
            userBindInfo.token = token
            userBindInfo.platform_uid = uinfo.openId
            userBindInfo.platform_token = uinfo.accessToken
            userBindInfo.packageName = "com.android.sys.ctsttxs"
            userBindInfo.platform_code = "WeixinNew"
            request = ConvertRequester.getInstance().api.postConvertBind(userBindInfo).compose(RxTransformers.applySchedulers())
        }
        // Success and failure handling is left to WeChatLoginSubscriber, which is given this
        // action.
        request?.subscribe(WeChatLoginSubscriber(this))
        try {
            if (eventRegistered) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reset even if unregister threw, so the next doAction tries to register again.
        eventRegistered = false
    }
}
