/*
 * Keeps app-wide red-packet task state in a singleton and connects it to reward popups, task-list
 * requests, withdraw requests and account requests. The welfare level and the strategy number are
 * cached in memory and mirrored to session preferences, with -1 meaning unset. resetFlsState
 * clears only the in-memory copies. Per-action flags in taskStates gate postCompleteTaskRequest,
 * which sends a request only for actions that putTaskState has stored as false. When
 * AppUtils.getToken() returns null, none of the request methods sends anything.
 */
package com.android.zhuishushenqi.module.task.redpacket.logic

import com.android.zhuishushenqi.base.activity.ActivityStack
import com.android.zhuishushenqi.base.popup.manager.PendingPopupManager
import com.android.zhuishushenqi.base.popup.strategy.FloatLayerStrategy
import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity
import com.android.zhuishushenqi.requester.ConvertRequester
import com.android.zhuishushenqi.requester.GoldCoinNewRequester
import com.android.zhuishushenqi.rx.RxTransformers
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.sollalix.zhuishushenqi.channel.ChannelInfo
import com.sollalix.zhuishushenqi.model.virtualcoin.CompleteTaskBean
import com.sollalix.zhuishushenqi.model.virtualcoin.CompleteTaskRequestBean
import com.sollalix.zhuishushenqi.model.virtualcoin.ConvertNumBean
import com.sollalix.zhuishushenqi.model.virtualcoin.RedPacketRewardsBean
import com.sollalix.zhuishushenqi.ui.home.HomeActivity
import com.sollalix.zhuishushenqi.util.AppUtils
import lib.base.config.GlobalConfig
import com.sollalix.zhuishushenqi.util.Logger
import app.session.SessionPrefs
import common.device.info.util.DeviceInfoHelper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

object RedPacketTaskHelper {
    private const val TAG = "TaskHelper"

    /**
     * Loaded once, when the object is first used; -1 is the default when no level has been stored.
     */
    private var currentFlsLevel: Int = SessionPrefs.getPreferences().getInt("sp_user_current_fls_lv", -1)
    var flsLevel: Int
        get() = currentFlsLevel
        set(value) {
            // Returning early on an equal value skips a preference write on every repeated
            // assignment.
            if (currentFlsLevel == value) return
            currentFlsLevel = value
            SessionPrefs.getPreferences().putInt("sp_user_current_fls_lv", currentFlsLevel)
        }
    var elapsedTime: Long = 0
    var withdrawStrategy: FloatLayerStrategy? = null
    var floatLayerEnabled = false
    var floatLayerStrategy: FloatLayerStrategy? = null
    /**
     * Loaded once, like currentFlsLevel; -1 is the default when nothing has been stored.
     */
    private var currentRedPacketStrategyNum: Int = SessionPrefs.getPreferences().getInt("sp_user_red_packet_strategy_num", -1)
    var redPacketStrategyNum: Int
        get() = currentRedPacketStrategyNum
        set(value) {
            if (currentRedPacketStrategyNum == value) return
            currentRedPacketStrategyNum = value
            SessionPrefs.getPreferences().putInt("sp_user_red_packet_strategy_num", currentRedPacketStrategyNum)
        }
    /**
     * Maps an action name to its completion flag. A missing entry or true blocks completion, and
     * only an explicit false lets a request go out. Writes go through putTaskState under the class
     * lock, but reads take no lock.
     */
    private val taskStates = HashMap<String, Boolean>() // 任务完成状态
    /**
     * 显示红包
     * @param notShowWithDrawFloatLayer 不显示 提现浮层
     */
    fun showFloatLayerAfterTaskComplete(notShowWithDrawFloatLayer: Boolean, t: CompleteTaskBean) {
        Logger.info(TAG, "showFloatLayerAfterTaskComplete notShowWithDrawFloatLayer=$notShowWithDrawFloatLayer" + " t=" + t)
        val topActivity = ActivityStack.getInstance().topActivity
        // An absent, finishing or destroyed activity cannot host popups, so nothing is shown.
        if (topActivity == null || topActivity.isDestroyed || topActivity.isFinishing) {
            Logger.info(TAG, "showFloatLayerAfterTaskComplete activity invalid")
            return
        }
        // 首页第 2 个 tab 或福利网页
        val isFlsActivity =
            topActivity is HomeActivity && (topActivity).currentTabIndex == 2 || topActivity is ZssqWebActivity && ("福利社" == (topActivity).title || "新用户福利" == (topActivity).title)
        // On those screens neither the rewards popup nor the withdraw float layer is shown; only a
        // log line is written.
        if (!isFlsActivity) {
            if (t.data != null) {
                val redPacketRewardsBeans = ArrayList<RedPacketRewardsBean>()
                // The single reward is wrapped in a list because the popup manager takes a list of
                // rewards.
                redPacketRewardsBeans.add(t.data)
                PendingPopupManager.getInstance().showRedPacketRewards(topActivity, redPacketRewardsBeans)
            }
            if (!notShowWithDrawFloatLayer) {
                // The conversion count is fetched and passed to an action that holds the captured
                // top activity; a null flowable skips this step.
                ConvertHelper.getInstance().convertNumFlowable()?.subscribe(ConvertHelper.ConvertHelperSubscriber(ShowFloatLayerAfterTaskCompleteAction(topActivity)))
            }
        } else {
            Logger.info(TAG, "showFloatLayerAfterTaskComplete isFlsActivity")
        }
    }

    // 仅重置内存中的值，不写入存储
    fun resetFlsState() {
        // The preferences keep their old values, so the next process start loads the stored
        // numbers again.
        currentFlsLevel = -1
        currentRedPacketStrategyNum = -1
    }
    fun getUserTypeFlowable(): Flowable<Boolean>? {
        val token = AppUtils.getToken()
        var flowable = token?.let {
            GoldCoinNewRequester.getInstance().api.getUserType(
                ChannelInfo.getChannelName(), token,
                GlobalConfig.getInstance().versionName
            )
                .compose(RxTransformers.applySchedulers())
        }
        // Any request error becomes false instead of ending the stream; the result is null when
        // there is no token.
        return flowable?.map(UserTypeMapper())?.onErrorReturnItem(false)
    }

    /**
     * let also runs when the key is absent, with it as null. Null or true gives false, and only
     * false gives true. For example, after putTaskState("read", false) the result is true, and
     * after putTaskState("read", true) it is false.
     */
    fun canCompleteTask(action: String) = taskStates[action].let {
        if (it == null || it) {
            Logger.error(TAG, "can not complete task action = $action because taskState=$it")
            false
        } else true
    }

    /**
     * 请求完成任务接口
     */
    @SuppressWarnings("CheckResult")
    fun postCompleteTaskRequest(action: String) {
        Logger.info(TAG, "postCompleteTaskRequest action=$action")
        val taskState = taskStates[action]
        if (taskState == null || taskState) {
            Logger.error(TAG, "can not complete task action = $action because taskState=$taskState")
            return
        }
        if (!canCompleteTask(action)) return
        val token = AppUtils.getToken()
        token?.let {
            // The extra device info is serialized to a JSON string through the instrumentation
            // wrapper; null info stays null in the request bean.
            val deviceInfo = DeviceInfoHelper.getExtInfo()?.let { info ->
                NBSJSONObjectInstrumentation.toString(info)
            }
            // The chain continues after let, so with no token the safe calls skip both composing
            // and subscribing.
            GoldCoinNewRequester.getInstance().api.postCompleteTask(
                token, "", CompleteTaskRequestBean(
                    action, ChannelInfo.getChannelName(), null, deviceInfo, null,
                    2001, GlobalConfig.getInstance().versionName, "com.android.sys.ctsttxs", null
                )
            )
        }?.compose(RxTransformers.applySchedulers())?.subscribe(CompleteTaskSubscriber())
    }
    fun requestAccountProfile() {
        val token = AppUtils.getToken()
        var flowable = token?.let {
            GoldCoinNewRequester.getInstance().api.getAccountProfile(ChannelInfo.getChannelName(), token)
        }?.compose(RxTransformers.applySchedulers())
        flowable?.subscribe(AccountProfileSubscriber())
    }

    /**
     * 刷新福利社阅读任务
     */
    fun refreshWithdrawTasks() {
        // Without a token none of the three sources can be built, so the method returns early.
        if (AppUtils.getToken() == null) return
        val helper = ConvertHelper.getInstance()
        Logger.info("ConvertHttpHelper", "getReadWithDrawTaskListFlowable")
        // The withdraw list is fetched and observed on io threads and mapped with the
        // ConvertHelper instance. Errors become false so that the zip still receives an item.
        val withdrawListFlowable = AppUtils.getToken()?.let { token ->
            ConvertRequester.getInstance().api.getWithDrawList(token, "")
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
        }?.map(WithdrawListMapper(helper))
                ?.onErrorReturnItem(false)
        Logger.info(TAG, "getReadWithDrawTaskListFlowable")
        // Requests only the "rw-withdraw-read" group of tasks; errors likewise become false.
        val taskListFlowable = AppUtils.getToken()?.let { token ->
            GoldCoinNewRequester.getInstance().api.getTaskList(
                    token, "rw-withdraw-read", ChannelInfo.getChannelName(), null, 2001,
                    GlobalConfig.getInstance().versionName, "dl"
            ).subscribeOn(Schedulers.io())
        }?.map(ReadWithdrawTaskListMapper())
                ?.onErrorReturnItem(false)
        // An error yields a fixed ConvertNumBean, so this source still emits and the zip is not
        // cut short.
        val coinNumFlowable = ConvertHelper.getInstance().convertNumFlowable()
                ?.onErrorReturnItem(ConvertNumBean(0, -1, 0, 0, 0,
                        0, 0, ""))
        // Zip combines the first item from each of the three sources into one value, which is
        // delivered on the main thread. If any source is null, nothing is subscribed and no
        // request is sent.
        if (withdrawListFlowable != null && taskListFlowable != null && coinNumFlowable != null) {
            Flowable.zip(withdrawListFlowable, taskListFlowable, coinNumFlowable,
                    RedPacketStateCombiner()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RedPacketStateSubscriber())
        }
    }

    /**
     * Synchronizes on the class object so that concurrent writers do not corrupt the HashMap.
     */
    fun putTaskState(action: String, value: Boolean) = synchronized(RedPacketTaskHelper::class.java) {
        taskStates[action] = value
    }

    @SuppressWarnings("CheckResult")
    fun updateTaskList() {
        Logger.info(TAG, "updateTaskList")
        Logger.info(TAG, "getTaskListFlowable")
        val token = AppUtils.getToken()
        token?.let {
            // Passes null as the group, unlike refreshWithdrawTasks; the result is consumed only
            // through TaskListMapper, because subscribe has no consumer and errors become false.
            GoldCoinNewRequester.getInstance().api.getTaskList(
                    token, null, ChannelInfo.getChannelName(), null, 2001,
                    GlobalConfig.getInstance().versionName, "dl"
            ).subscribeOn(Schedulers.io())
        }?.map(TaskListMapper())?.observeOn(AndroidSchedulers.mainThread())
                ?.onErrorReturnItem(false)?.subscribe()
    }
}
