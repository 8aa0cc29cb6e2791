/*
 * Sends a WeChat withdrawal request for a chosen level and passes the server's result to the
 * success callback. Call setLevel before doAction, because doAction reads the stored level, which
 * defaults to 0, when it builds the request. The request carries the user token, fixed app and
 * package names, the withdrawal type and device info serialised to JSON. With no token nothing is
 * sent. On a non-null result, a result page or dialog callback first receives the result through
 * showResult, then the callback runs, and a successful result also refreshes the withdraw tasks.
 */
package com.android.zhuishushenqi.module.task.redpacket.withdraw.action

import com.android.zhuishushenqi.requester.ConvertRequester
import com.android.zhuishushenqi.rx.RxTransformers
import com.android.zhuishushenqi.model.http.response.NormalSubscriber
import com.android.zhuishushenqi.module.task.redpacket.logic.RedPacketTaskHelper
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.sollalix.zhuishushenqi.model.WithdrawInfo
import com.sollalix.zhuishushenqi.model.WithdrawResult
import com.sollalix.zhuishushenqi.util.Logger
import com.sollalix.zhuishushenqi.util.AppUtils
import com.sollalix.zhuishushenqi.util.PreferenceUtils
import common.device.info.util.DeviceInfoHelper
import io.reactivex.Flowable

/**
 * 请求提现的action
 */
public class WithdrawRequestAction(successCallback:ActionCallback?):WithdrawAction(successCallback){
    private  var level:Int = 0

    override fun doAction() {
        val withdrawLevel = level
        val token = AppUtils.getToken()
        var request: Flowable<out Any?>? = null
        if (token != null) {
            val withdrawInfo = WithdrawInfo()
            withdrawInfo.appName = "shiyuan"
            withdrawInfo.packageName = "com.android.sys.ctsttxs"
            val deviceInfo = DeviceInfoHelper.getExtInfo()
            // Device info is optional: when getExtInfo returns null, extData stays null.
            withdrawInfo?.extData = deviceInfo?.let { NBSJSONObjectInstrumentation.toString(it) }
            withdrawInfo.token = token
            withdrawInfo.level = withdrawLevel
            withdrawInfo.withdrawType = "cpt_weixin"
            request = ConvertRequester.getInstance().api.postConvertWithdraw(withdrawInfo).compose(RxTransformers.applySchedulers())
        }
        request?.subscribe(object : NormalSubscriber<Any?>() {
            override fun onError(errorType: NormalSubscriber.ErrorType, errorMsg: String) {
                // On error only the message is shown, and the success callback is not run.
                PreferenceUtils.showMessage(errorMsg)
            }

            override fun onSuccess(`object`: Any?) {
                val withdrawResult = `object` as WithdrawResult?
                Logger.debug("WxWithdraw", "result: $withdrawResult")
                if (withdrawResult != null) {
                    if (successCallback is WithDrawResultPageAction) {
                        (successCallback as WithDrawResultPageAction).showResult(withdrawResult)
                    } else if (successCallback is WithdrawResultDialogAction) {
                        (successCallback as WithdrawResultDialogAction).showResult(withdrawResult)
                    }
                    // This runs for unsuccessful results too, after any showResult hand-off above.
                    successCallback?.execute()
                    if (withdrawResult.isSuccessful) {
                        RedPacketTaskHelper.refreshWithdrawTasks()
                    }
                }
            }
        })
    }

    /**
     * Returns this so the calls can be chained, for example
     * WithdrawRequestAction(cb).setLevel(2).doAction().
     */
    public fun setLevel(level: Int): WithdrawRequestAction {
        this.level = level
        return this
    }

}
