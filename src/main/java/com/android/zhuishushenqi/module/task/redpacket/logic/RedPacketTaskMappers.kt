/*
 * Rx steps and subscribers for the red-packet task flow. Mappers turn server answers for the user
 * type, task list and withdraw list into booleans. On the way they copy task states, reading time
 * and the withdraw level into RedPacketTaskHelper or a ConvertHelper. RedPacketStateCombiner joins
 * three results, and its subscriber posts a WithDrawCountChangeEvent only when all three were
 * good. The completion subscriber and result mapper show the reward float layer on an ok answer,
 * and the profile subscriber fills the helper fields that ShowFloatLayerAfterTaskCompleteAction
 * later reads.
 */
package com.android.zhuishushenqi.module.task.redpacket.logic

import android.app.Activity
import com.android.zhuishushenqi.data.redpacket.event.model.WithDrawCountChangeEvent
import com.android.zhuishushenqi.model.http.response.NormalSubscriber
import com.sollalix.zhuishushenqi.event.EventBus
import com.sollalix.zhuishushenqi.model.virtualcoin.AccountProfileBean
import com.sollalix.zhuishushenqi.model.virtualcoin.CompleteTaskBean
import com.sollalix.zhuishushenqi.model.virtualcoin.ConvertNumBean
import com.sollalix.zhuishushenqi.model.virtualcoin.TaskListBean
import com.sollalix.zhuishushenqi.model.virtualcoin.UserTypeBean
import com.sollalix.zhuishushenqi.model.virtualcoin.WithdrawListBean
import com.sollalix.zhuishushenqi.util.Logger
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import java.util.function.Consumer

/** Whether the user came through an invitation. */
class UserTypeMapper : Function<UserTypeBean, Boolean> {
    override fun apply(t: UserTypeBean): Boolean = t.isInviteUser
}

/** Records each task's state: a task that is not finished may be completed. */
open class TaskListMapper : Function<TaskListBean, Boolean> {
    override fun apply(t: TaskListBean): Boolean {
        // Every task's state is recorded even when the answer is not ok; a null task list records
        // nothing and the result is still isOk.
        t.tasks?.forEach { RedPacketTaskHelper.putTaskState(it.action, it.isFinished) }
        return t.isOk
    }
}

/** The reading-withdraw task: its state and the reading time it has counted. */
class ReadWithdrawTaskListMapper : TaskListMapper() {
    override fun apply(t: TaskListBean): Boolean {
        // Only the first task's time is copied, before super records the states; an empty or null
        // list leaves elapsedTime as it was.
        t.tasks?.firstOrNull()?.let { RedPacketTaskHelper.elapsedTime = it.elapsedTime }
        return super.apply(t)
    }
}

/** Keeps the first level that can be withdrawn now, for the next withdrawal. */
class WithdrawListMapper(private val helper: ConvertHelper) : Function<WithdrawListBean, Boolean> {
    override fun apply(t: WithdrawListBean): Boolean {
        // The first enabled entry wins: for levels 1 (disabled), 2 and 3 (enabled) the kept level
        // is 2. With none enabled, the earlier withdrawLevel stays.
        t.data?.firstOrNull { it.isEnable }?.let { helper.withdrawLevel = it.level }
        return t.isOk
    }
}

/** The red-packet state is known when both lists were read and the withdraw count is known. */
class RedPacketStateCombiner : Function3<Boolean, Boolean, ConvertNumBean, Boolean> {
    /**
     * A status of -1 means the count is unknown: true, true, status 0 gives true, while true,
     * true, status -1 gives false.
     */
    override fun apply(withdrawList: Boolean, taskList: Boolean, convertNum: ConvertNumBean): Boolean =
        withdrawList && taskList && convertNum.status != -1
}

/** A known red-packet state goes to what shows it (the reader's corner). */
class RedPacketStateSubscriber : NormalSubscriber<Boolean>() {
    override fun onSuccess(t: Boolean) {
        // False posts nothing, so the corner keeps what it last showed.
        if (t) EventBus.getInstance().post(WithDrawCountChangeEvent())
    }
}

/** A completed task shows its reward. */
class CompleteTaskSubscriber : NormalSubscriber<CompleteTaskBean>() {
    override fun onSuccess(t: CompleteTaskBean) {
        if (t.isOk) RedPacketTaskHelper.showFloatLayerAfterTaskComplete(false, t)
    }
}

/** The welfare profile: level, red-packet strategy and the float-layer switch. */
class AccountProfileSubscriber : NormalSubscriber<AccountProfileBean>() {
    override fun onSuccess(t: AccountProfileBean) {
        // A not-ok answer leaves all three helper fields at their earlier values.
        if (!t.isOk) return
        RedPacketTaskHelper.flsLevel = t.flsLevel
        RedPacketTaskHelper.redPacketStrategyNum = t.strategyNum
        RedPacketTaskHelper.floatLayerEnabled = t.isFloatLayer
    }
}

/** After a task, with float layers on and cash to withdraw, the WeChat withdraw dialog shows. */
class ShowFloatLayerAfterTaskCompleteAction(private val activity: Activity) : Consumer<ConvertNumBean> {
    override fun accept(t: ConvertNumBean) {
        // A cash of 0 or less, or float layers switched off, shows nothing.
        if (RedPacketTaskHelper.floatLayerEnabled && t.cash > 0) LoginGuideHelper.showWeChatLoginDialog(activity, null)
    }
}

/** A completed new-user task shows its reward; the result is whether it was completed. */
class CompleteTaskResultMapper : Function<Any, Any> {
    override fun apply(t: Any): Any {
        // The upstream must emit a CompleteTaskBean; anything else throws ClassCastException here,
        // which ends the stream with an error.
        val bean = t as CompleteTaskBean
        if (bean.isOk) RedPacketTaskHelper.showFloatLayerAfterTaskComplete(false, bean)
        // The boolean goes downstream boxed as Any, so the next step sees true or false, not the
        // bean.
        return bean.isOk
    }

    companion object {
        @JvmField
        val INSTANCE = CompleteTaskResultMapper()
    }
}

/** The end of the new-user task after a login. */
class NewTaskResultHandler(private val triggerTime: Long) : io.reactivex.functions.Consumer<Any> {
    override fun accept(t: Any) {
        // Only logs the trigger time and the result; nothing else follows.
        Logger.info("LoginGuideHelper", "new user task after login at $triggerTime: $t")
    }
}

/** Hears how a WeChat binding ended: "success" or "fail". */
interface WeChatBindController {
    fun notifyResult(result: String)
}
