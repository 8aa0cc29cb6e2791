/*
 * Turns an invite-user flag into a Flowable for the red-packet guide flow after login. An invite
 * user starts LoginGuideHelper's invite handling on the main thread with the stored trigger time
 * and gets an empty stream. Any other user gets the server response to a complete-task post for
 * the new-user reward action, mapped through CompleteTaskResultMapper.
 */
package com.android.zhuishushenqi.module.task.redpacket.logic

import com.android.zhuishushenqi.requester.GoldCoinNewRequester
import com.android.zhuishushenqi.rx.RxTransformers
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.sollalix.zhuishushenqi.channel.ChannelInfo
import com.sollalix.zhuishushenqi.model.virtualcoin.CompleteTaskRequestBean
import com.sollalix.zhuishushenqi.util.AppUtils
import io.reactivex.Flowable
import io.reactivex.functions.Function
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.base.config.GlobalConfig
import com.sollalix.zhuishushenqi.util.Logger
import common.device.info.util.DeviceInfoHelper

internal class NewUserTaskMapper(private val triggerTime:Long) : Function<Boolean, Flowable<Any>> {
    override fun apply(isInviteUser: Boolean): Flowable<Any> {
        Logger.info("LoginGuideHelper", "doneNewTaskAfterLoginFromRedPacketGuide sIsInviteUser=$isInviteUser")
        if (isInviteUser) {
            // The coroutine is fire-and-forget on GlobalScope, so the empty Flowable completes
            // without waiting for the login-guide work.
            GlobalScope.launch(Dispatchers.Main) {
                LoginGuideHelper.onInviteUserLoginFromRedPacketGuide(triggerTime)
            }
            return Flowable.empty<Any>()
        }

        // Without a user id nothing is posted and the result completes empty.
        return postCompleteNewTaskRequestThenCheckFloatLayer("rw-newuser-reward")?.map(CompleteTaskResultMapper.INSTANCE) ?: Flowable.empty()
    }

    /**
     * Builds a CompleteTaskRequestBean from the channel, device info and app version, and returns
     * the postCompleteTask stream with RxTransformers' schedulers applied. Returns null when there
     * is no user id.
     */
    private fun postCompleteNewTaskRequestThenCheckFloatLayer(action: String): Flowable<*>? {
        Logger.debug("TaskHelper", "postCompleteNewTaskRequestThenCheckFloatLayer")

        val userId = AppUtils.getUserId()
        if (userId != null) {
            val channelName = ChannelInfo.getChannelName()
            val deviceInfoJson = DeviceInfoHelper.getExtInfo()
            // deviceInfo stays null when no extension info is available; otherwise the JSON object
            // is sent in its string form.
            val deviceInfo = if (deviceInfoJson != null) NBSJSONObjectInstrumentation.toString(deviceInfoJson) else null
            val productLine = 2001
            val versionName = GlobalConfig.getInstance().versionName
            val requestBean = CompleteTaskRequestBean(action, channelName, null, deviceInfo, null, productLine, versionName, "com.android.sys.ctsttxs", null)

            return GoldCoinNewRequester.getInstance().api.postCompleteTask(userId, "", requestBean).compose(RxTransformers.applySchedulers())
        }
        return null
    }
}
