/*
 * Drives the red-packet reading-reward features inside ReaderNewActivity. Construction registers
 * the helper on the event bus and loads the no-login reading thresholds, a queue of seconds that
 * checkShowNoLoginReadDurationPopup consumes from its smallest end, with a one-time login popup
 * per threshold remembered in SessionPrefs. The web task fragment is created lazily by
 * showWebFragment and after that is only shown or hidden, either by hideWebFragment or by a
 * HideWebViewEvent. Callers set pendingAction and then call handlePendingAction to open the WeChat
 * withdraw dialog, the welfare page or the web fragment. Other bus events refresh the withdraw
 * tasks, the elapsed time and the corner view.
 */
package com.android.zhuishushenqi.module.task.redpacket.logic

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.zhuishushenqi.core.readtime.ReadTimeManager
import com.android.zhuishushenqi.data.redpacket.event.model.AfterPostReadTimeEvent
import com.android.zhuishushenqi.data.redpacket.event.model.HideWebViewEvent
import com.android.zhuishushenqi.data.redpacket.event.model.ReaderCornerStateEvent
import com.android.zhuishushenqi.data.redpacket.event.model.WithDrawCountChangeEvent
import com.android.zhuishushenqi.module.login.LoginConstants
import com.android.zhuishushenqi.module.task.redpacket.fragment.ReaderTaskWebFragment
import com.android.zhuishushenqi.module.task.redpacket.popup.view.RedPacketReaderTenthLoginGuideView
import com.android.zhuishushenqi.module.task.redpacket.withdraw.view.WxWithdrawDialogView
import com.sollalix.zhuishushenqi.StoragePaths
import com.sollalix.zhuishushenqi.event.BusProvider
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher
import com.sollalix.zhuishushenqi.util.AppConstants
import com.sollalix.zhuishushenqi.util.AppUtils
import com.yuanju.txtreader.lib.reader.Status
import com.zhuishushenqi.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.base.config.GlobalConfig
import com.sollalix.zhuishushenqi.util.Logger
import app.session.SessionPrefs
import org.greenrobot.eventbus.Subscribe
import java.util.LinkedList

class RedPacketReaderTaskHelper(activity:ReaderNewActivity) {
    /**
     * Lazy, so its initializer, which logs with logTag, runs at first use in init, after logTag
     * (declared later) is already set. Once init has run, it holds the remaining thresholds in
     * ascending seconds, and its head is the next one to check.
     */
    private val mNoLoginReadTriggerDuration: LinkedList<Int> by lazy { Logger.debug(logTag, "mNoLoginReadTriggerDuration by lazy");LinkedList<Int>() }
    private var webFragment: ReaderTaskWebFragment? = null
    private var mActivity: ReaderNewActivity = activity
    private val logTag: String = "RedPacketReaderTaskHelper"

    /**
     * firstStart and startCount track reader START statuses for onReaderStatusChanged.
     */
    private var firstStart: Boolean = true
    private var startCount: Int = 0
    /**
     * Codes 1 to 6 select a branch in handlePendingAction; any other value does nothing. The value
     * is not reset after use.
     */
    var pendingAction:Int = 0

    init {
        val container: FrameLayout? = activity.findViewById(R.id.fl_reader_task_fragment_container)
        // Registration lets the @Subscribe methods below receive bus events.
        BusProvider.getInstance().register(this)
        initReadTriggerDuration()
    }

    /**
     * Example: config "3|10|5" with a current read duration of 400 gives 180, 600 and 300. The
     * values 180 and 300 are dropped and [600] is left. A non-numeric part aborts parsing there,
     * keeping only the values added before it.
     */
    private fun initReadTriggerDuration() {
        Logger.debug("RedPacketReaderTaskHelper", "initReadTriggerDuration start")
        val context = GlobalConfig.getInstance().context
        val configString = AppConstants.getConfigString(context, "red_packet_no_login_read_duration_config")
        if (!TextUtils.isEmpty(configString)) {
            // Minute values separated by '|', stored as seconds
            try {
                val split = configString.split("|")
                for (value in split) {
                    mNoLoginReadTriggerDuration.add(value.toInt() * 60)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Logger.debug(logTag, "initReadTriggerDuration mid mNoLoginReadTriggerDuration=" + mNoLoginReadTriggerDuration)
            val currentDuration = ReadTimeManager.getInstance().getReadDuration()
            // Drop thresholds that have already been passed
            val mutableIterator = mNoLoginReadTriggerDuration.iterator()
            while (mutableIterator.hasNext()) {
                val duration = mutableIterator.next()
                // Strictly greater, so a threshold equal to the current duration is kept and can
                // still fire.
                if (currentDuration > duration) {
                    mutableIterator.remove()
                }
            }
            // Sorting puts the smallest threshold at the head, which
            // checkShowNoLoginReadDurationPopup reads with first and poll.
            mNoLoginReadTriggerDuration.sort()
            Logger.debug(logTag, "initReadTriggerDuration end mNoLoginReadTriggerDuration=" + mNoLoginReadTriggerDuration)
        }
    }

    /**
     * The first call creates the fragment and puts it into the container; later calls only re-show
     * it when it is added and hidden. Every call records the tracking event and pauses the
     * read-time manager.
     */
    private fun showWebFragment() {
        if (webFragment == null) {
            val fragmentTransaction = mActivity.fragmentManager.beginTransaction()
            val url = StoragePaths.READER_TASK_URL
            webFragment = ReaderTaskWebFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("directLoad", true)
                bundle.putString("title", "task")
                bundle.putString("url", url)
                arguments = bundle
            }
            fragmentTransaction.replace(R.id.fl_reader_task_fragment_container, webFragment)
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // the change can then be lost.
            fragmentTransaction.commitAllowingStateLoss()
        } else if (webFragment != null && webFragment!!.isAdded && webFragment!!.isHidden) {
            val fragmentTransaction = mActivity.fragmentManager.beginTransaction()
            fragmentTransaction.show(webFragment)
            fragmentTransaction.commitAllowingStateLoss()
        }

        AppUtils.trackEvent("阅读提现底部弹窗", "阅读器", null, null)

        ReadTimeManager.getInstance().setPaused(true, false)
    }
    /**
     * Example: queue [600, 1200] and a read duration of 650. The 600 threshold is polled, and the
     * popup opens unless the session flag for 600 is set. With a duration of 500, nothing is
     * polled and 600 stays for a later call.
     */
    fun checkShowNoLoginReadDurationPopup() {
        // App-name check; in this build it always returns early
        if ("饕餮小说" == "饕餮小说") {
            return
        }
        if (AppUtils.isLoggedIn()) {
            Logger.debug(logTag, "checkShowNoLoginReadDurationPopup login")
            return
        }
        if (cn.jzvd.Utils.isEmpty(mNoLoginReadTriggerDuration)) {
            Logger.debug(logTag, "checkShowNoLoginReadDurationPopup duration empty")
            return
        }
        val necessaryDuration = mNoLoginReadTriggerDuration.first
        val popupKeyPrefix = "sp_red_packet_no_login_read_duration_popup_showed_"

        val record = ReadTimeManager.getInstance()
        val currentDuration = record.getReadDuration()

        if (currentDuration < necessaryDuration) {
            Logger.debug(logTag, "checkShowNoLoginReadDurationPopup duration not match")
            return
        }
        // The threshold is consumed before the flag check, so each threshold is looked at once per
        // helper, even when its popup was already shown.
        mNoLoginReadTriggerDuration.poll()
        val popupKey = popupKeyPrefix + necessaryDuration
        if (SessionPrefs.getSession().getBoolean(popupKey, false)) {
            Logger.debug(logTag, "checkShowNoLoginReadDurationPopup duration $necessaryDuration has showed")
            return
        }

        openNoLoginReadTriggerDurationPopup(necessaryDuration)
    }

    /**
     * Returns before writing the flag when the activity is finishing or destroyed, although the
     * caller has already polled that threshold.
     */
    private fun openNoLoginReadTriggerDurationPopup(savedDuration:Int) {
        if (mActivity.isFinishing || mActivity.isDestroyed) {
            return
        }

        // The flag is written before the popup is added, so a threshold's popup is shown at most
        // once per session.
        SessionPrefs.getSession().putBoolean("sp_red_packet_no_login_read_duration_popup_showed_$savedDuration", true)
        val popup = RedPacketReaderTenthLoginGuideView(mActivity)
        // The threshold is turned from seconds back to minutes for the text, for example 600
        // becomes 10.
        val contentText = String.format("阅读时长已满%d分钟，恭喜获得2元现金奖励！可直接提现至微信。", savedDuration / 60)

        popup.setContentText("[提醒]2元现金请查收", contentText)
        popup.setGoAction { }
        popup.setLoginSource(LoginConstants.Source.RED_PACKET_READER_NO_LOGIN_READ_DURATION_LOGIN_GUIDE)

        // The popup is added straight to the window's decor view, so it sits above all of the
        // activity's content.
        mActivity.window.decorView.run {
            (this as ViewGroup).addView(popup)
            AppUtils.trackEvent("首次阅读引导登录浮窗", "首次阅读引导登录浮窗", null, null)

        }
    }

    /**
     * Only START matters. The first START clears firstStart, and later ones increment startCount,
     * so the second-chapter check belongs to the third START overall.
     */
    fun onReaderStatusChanged(status: Status) {
        if (status == Status.START) {
            if (firstStart) {
                firstStart = false
                if ("饕餮小说" != "饕餮小说") {
                    GlobalScope.launch(Dispatchers.Main) {
                        LoginGuideHelper.checkShowRedPacketReaderOpenLoginGuideFloatLayer(mActivity)
                    }
                }
            } else {
                startCount++
                if (startCount == 2) {
                    if ("饕餮小说" != "饕餮小说") {
                        GlobalScope.launch(Dispatchers.Main) {
                            LoginGuideHelper.checkShowRedPacketReaderSecondChapterChangeLoginGuideFloatLayer(mActivity)
                        }
                    }
                }
            }
        }
    }
    /**
     * Returns true only when it actually hid a fragment that was added and visible; otherwise it
     * changes nothing and returns false.
     */
    fun hideWebFragment(): Boolean {
        if (webFragment == null || !webFragment!!.isAdded || webFragment!!.isHidden) {
            return false
        }
        val fragmentTransaction = mActivity.fragmentManager.beginTransaction()
        fragmentTransaction.hide(webFragment)
        fragmentTransaction.commitAllowingStateLoss()
        return true
    }
    fun handlePendingAction() {
        when (pendingAction) {
            1 -> {
                val activity: Activity? = mActivity
                val source = LoginConstants.Source.READREWARD_NEW_USER_GIFT
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    val content = SpannableString("授权后立即到账")
                    // The first 3 characters are grey and the next 4 are red.
                    content.setSpan(ForegroundColorSpan(0xFF595959.toInt()), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    content.setSpan(ForegroundColorSpan(0xFFD82626.toInt()), 3, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    val dialogView = WxWithdrawDialogView(activity)
                    dialogView.setIcon(R.drawable.user_info_weixin)
                    dialogView.setTitle("请选择您要提现的微信账号")
                    dialogView.setContent(content)
                    dialogView.setButtonText("去授权")
                    dialogView.setCloseVisible(true)
                    // The dialog can be cancelled with the back key but not by touching outside
                    // it.
                    val dialog = cn.jzvd.Utils.createDialog(activity, dialogView)
                    dialogView.setOnWxWithdrawDialogListener(LoginGuideHelper.WeChatLoginDialogListener(dialog, activity, source))
                    dialog.setCancelable(true)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                } else {
                    Logger.debug("LoginGuideHelper", "showWeChatLoginDialog activity invalid")
                }
                // This tracking event is sent even when the activity is invalid and no dialog is
                // shown.
                AppUtils.trackEvent("2元待领取", "阅读器", null, null)
            }
            2 -> {
                // Codes 2, 5 and 6 all open the welfare page with request code 16, so their
                // results reach the activity under the same code.
                mActivity.startActivityForResult(ChargeActivityLauncher.createIntent(mActivity, "福利社",

                    StoragePaths.welfareUrl), 16)
            }
            // Codes 3 and 4 both only open or re-show the web task fragment.
            3 -> {
                showWebFragment()
            }
            4 -> {
                showWebFragment()
            }
            5 -> {
                mActivity.startActivityForResult(ChargeActivityLauncher.createIntent(mActivity, "福利社",

                    StoragePaths.welfareUrl), 16)
                AppUtils.trackEvent("XX元可提现角标", "阅读器", null, null)
            }
            6 -> {
                mActivity.startActivityForResult(ChargeActivityLauncher.createIntent(mActivity, "福利社",

                    StoragePaths.welfareUrl), 16)
                AppUtils.trackEvent("去收取", "阅读器", null, null)
            }
        }
    }

    @Subscribe
    fun onAfterPostReadTimeEvent(event: AfterPostReadTimeEvent) {
        Logger.debug(logTag, "AfterPostReadTimeEvent event=$event")
        // Withdraw tasks are refreshed when either the task state or the withdraw state changed.
        // The elapsed-time update is independent of that and does nothing while the fragment has
        // not been created.
        if (event.isTaskChanged() || event.isWithdrawChanged()) {
            RedPacketTaskHelper.refreshWithdrawTasks()
        }
        if (event.isReadTimeChanged()) {
            webFragment?.updateElapsedTime(RedPacketTaskHelper.elapsedTime)
        }
    }

    /**
     * No thread mode is given, so the bus calls this on the thread that posts the event, and the
     * hide transaction is committed there.
     */
    @Subscribe
    fun onHideWebViewEvent(event: HideWebViewEvent) {
        Logger.debug(logTag, "onHideWebViewEvent thread=${Thread.currentThread()}")
        hideWebFragment()
    }

    @Subscribe
    fun onReaderCornerStateEvent(event: ReaderCornerStateEvent) {
        Logger.debug(logTag, "ReaderCornerStateEvent")
        mActivity.redPacketCorner.refresh()
    }

    /**
     * A withdraw-count change refreshes the same corner view as a ReaderCornerStateEvent.
     */
    @Subscribe
    fun onWithDrawCountChangeEvent(event: WithDrawCountChangeEvent) {
        Logger.debug(logTag, "onWithDrawCountChangeEvent")
        mActivity.redPacketCorner.refresh()
    }
}
