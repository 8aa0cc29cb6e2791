/*
 * Asks the server for the user's account status and reports through the callbacks whether WeChat
 * is bound. doAction builds the request only when a token exists. The subscriber runs the success
 * callback only for a non-null, successful result that reports a WeChat bind, and runs the fail
 * callback in every other case.
 */
package com.android.zhuishushenqi.module.task.redpacket.withdraw.action

import com.android.zhuishushenqi.requester.ConvertRequester
import com.android.zhuishushenqi.rx.RxTransformers
import com.android.zhuishushenqi.model.http.response.NormalSubscriber
import com.sollalix.zhuishushenqi.model.virtualcoin.ConvertUserResult
import com.sollalix.zhuishushenqi.util.AppUtils
import io.reactivex.Flowable

/**
 * 查询微信绑定状态的Action
 */
public class CheckWeChatBindAction(successCallback:ActionCallback?,failCallback:ActionCallback?):WithdrawAction(successCallback,failCallback){
    override fun doAction() {
        val token = AppUtils.getToken()
        var request: Flowable<out Any?>? = null
        if (token != null) {
            request = ConvertRequester.getInstance().api.getConvertUser(token, "com.android.sys.ctsttxs").compose(RxTransformers.applySchedulers())
        }
        // With no token the request stays null, so nothing is subscribed and neither callback
        // runs.
        request?.subscribe(object : NormalSubscriber<Any?>() {
            override fun onError(errorType: NormalSubscriber.ErrorType, errorMsg: String) {
                failCallback?.execute()
            }

            override fun onSuccess(`object`: Any?) {
                // A null result is treated as not bound, so it ends in the fail callback.
                val convertUserResult = `object` as ConvertUserResult?
                if (convertUserResult != null && convertUserResult.isSuccessful && convertUserResult.isBindWeixin) {
                    successCallback?.execute()
                } else {
                    failCallback?.execute()
                }
            }
        })
    }
}
