/*
 * Runs one WeChat bind attempt and reports "success" or "fail" to its WeChatBindController. It
 * sends the user token, together with the WeChat openId and accessToken, to the convert bind
 * endpoint and translates the response. Missing WeChat auth, a request error or a response that is
 * not ok all report "fail". When the user token is null, nothing is sent and the owner is never
 * notified.
 */
package com.android.zhuishushenqi.module.task.redpacket.logic

import com.android.zhuishushenqi.model.http.response.NormalSubscriber
import com.android.zhuishushenqi.requester.ConvertRequester
import com.android.zhuishushenqi.rx.RxTransformers
import com.sollalix.zhuishushenqi.model.UserBindInfo
import com.sollalix.zhuishushenqi.model.UserBindResult
import com.sollalix.zhuishushenqi.plugin.social.wechat.model.SocialLoginUserInfo
import com.sollalix.zhuishushenqi.util.AppUtils
import com.sollalix.zhuishushenqi.util.PreferenceUtils
import com.sollalix.zhuishushenqi.util.Logger

private const val TAG = "WeChatBind"

class WeChatBindTask(
        private val owner: WeChatBindController,
        private val wechatAuth: SocialLoginUserInfo?
) : Runnable{

    override fun run() {
        // Without WeChat auth data the bind cannot be attempted, so failure is reported at once.
        if (wechatAuth == null) {
            owner.notifyResult("fail")
            return
        }
        Logger.info(TAG, "postConvertBind")
        val userBindInfo = UserBindInfo()
        val token = AppUtils.getToken()
        // The bean is filled only inside let, so a null token leaves the flowable null and the
        // subscribe below is skipped.
        val flowable = token?.let {
            userBindInfo.token = token
            userBindInfo.platform_uid = wechatAuth.openId
            userBindInfo.platform_token = wechatAuth.accessToken
            userBindInfo.packageName = "com.android.sys.ctsttxs"
            userBindInfo.platform_code = "WeixinNew"
            ConvertRequester.getInstance().api.postConvertBind(userBindInfo).compose(RxTransformers.applySchedulers())
        }
        flowable?.subscribe(object : NormalSubscriber<UserBindResult>() {

            override fun onError(errorType: NormalSubscriber.ErrorType?, errorMsg: String?) {
                Logger.warn(TAG, "WeiXinBindController postConvertBind onError errorMsg=$errorMsg")
                owner.notifyResult("fail")
            }

            override fun onSuccess(t: UserBindResult) {
                t.let {
                    Logger.info(TAG, "WeiXinBindController postConvertBind result=$it")
                    if (it.isOk) {
                        owner.notifyResult("success")
                    } else {
                        owner.notifyResult("fail")
                        // Error code 120018 also shows a toast saying this WeChat account is
                        // already authorized for withdrawal on another account.
                        if (it.ecode == 120018) {
                            PreferenceUtils.showToast("授权失败，该微信号已在其他追书账户上授权提现使用")
                        }
                    }
                }
            }
        })

    }
}
