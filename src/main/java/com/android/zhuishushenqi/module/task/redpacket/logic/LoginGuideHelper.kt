/*
 * Decides when red-packet login guide overlays appear on the bookshelf, book detail and reader
 * pages, shows the WeChat authorisation dialog and runs follow-up work after a login. The
 * bookshelf and book detail checks both require a live activity, a logged-out user and a timestamp
 * key in RedPacketTimestampStore not marked for today before they reveal or add a view and record
 * an exposure. The bookshelf check reads the same key that isCityGuideShownToday reads, while the
 * book detail check marks its own key right after adding its view. The dialog hands its buttons to
 * WeChatLoginDialogListener, which either starts login or runs a bind-check then withdraw chain of
 * actions.
 */
package com.android.zhuishushenqi.module.task.redpacket.logic

import android.app.Activity
import android.app.Dialog
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.android.zhuishushenqi.module.login.LoginConstants.Source
import com.android.zhuishushenqi.module.login.agreement.LoginEntryHolder
import com.android.zhuishushenqi.module.login.view.ZssqLoginActivity
import com.android.zhuishushenqi.module.task.redpacket.popup.view.RedPacketHomeLoginGuiderFloatLayerViewV2
import com.android.zhuishushenqi.module.task.redpacket.popup.view.RedPacketReaderLoginGuideFloatLayerView
import com.android.zhuishushenqi.module.task.redpacket.withdraw.action.ActionCallback
import com.android.zhuishushenqi.module.task.redpacket.withdraw.action.CheckWeChatBindAction
import com.android.zhuishushenqi.module.task.redpacket.withdraw.action.WeChatBindAction
import com.android.zhuishushenqi.module.task.redpacket.withdraw.action.WithdrawRequestAction
import com.android.zhuishushenqi.module.task.redpacket.withdraw.action.WithdrawResultDialogAction
import com.android.zhuishushenqi.module.task.redpacket.withdraw.view.WxWithdrawDialogView
import com.android.zhuishushenqi.task.reward.redpacket.store.RedPacketTimestampStore
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity
import com.sollalix.zhuishushenqi.util.AppUtils
import com.zhuishushenqi.R
import io.reactivex.android.schedulers.AndroidSchedulers
import app.session.SessionPrefs
import com.sollalix.zhuishushenqi.util.Logger
import java.util.Calendar
import java.util.Date

/**
 * 红包任务登录引导。
 * 负责：登录引导浮层展示、城市引导浮层条件判断、登录后微信弹窗、登录触发的新手任务。
 */
object LoginGuideHelper {

    private const val TAG = "LoginGuideHelper"

    fun doneNewTaskAfterLogin(source: Source?, newUserFromSource: Long) {
        // 阅读页相关来源及 shiyuan 渠道下只记录日志
        if (source == Source.READREWARD_NEW_USER_GIFT
            || source == Source.READER_ERROR_PAGE_PAY
            || source == Source.RED_PACKET_READER_OPEN_LOGIN_GUIDE
            || source == Source.RED_PACKET_READER_SECOND_CHAPTER_CHANGE_LOGIN_GUIDE
            || source == Source.RED_PACKET_READER_NO_LOGIN_READ_DURATION_LOGIN_GUIDE
            || "shiyuan" == "shiyuan"
        ) {
            Logger.debug(TAG, "doneAfterLoginFromRedPacketGuideCommon login source is reader source={$source}")
        } else {
            Logger.debug(TAG, "doneNewTaskAfterLoginFromRedPacketGuide")

            source?.ordinal

            RedPacketTaskHelper.getUserTypeFlowable()
                ?.flatMap(NewUserTaskMapper(newUserFromSource))
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(NewTaskResultHandler(newUserFromSource))
        }
    }

    /**
     * 是否城市引导浮层“已展示”
     * - 已登录：跟随任务开关
     * - 未登录：跟随 SP（当天是否展示过）
     */
    fun isCityGuideShownToday(): Boolean {
        // For a logged-in user the answer is the task float-layer flag rather than a date check,
        // so the meaning of true differs by login state.
        if (AppUtils.isLoggedIn()) {
            return RedPacketTaskHelper.floatLayerEnabled
        }
        val session = SessionPrefs.getSession()
        // The 0L default when nothing is stored is an instant far in the past, so a missing key
        // compares as a different day and yields false.
        val time = session.getLong("sp_red_packet_book_city_guide_float_timestamp", 0L)
        val currentTimeMillis = System.currentTimeMillis()
        val shownDate = Date(time)
        val nowDate = Date(currentTimeMillis)
        val now = Calendar.getInstance()
        now.time = nowDate
        val shown = Calendar.getInstance()
        shown.time = shownDate
        // Calendar.getInstance uses the default time zone, so this compares local calendar days
        // rather than 24-hour spans: stored at 23:59 and now 00:01 the next day gives different
        // DAY_OF_MONTH values and false. Year and month are compared too, so the same day of a
        // later month or year does not match.
        return now.get(Calendar.YEAR) == shown.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == shown.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) == shown.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 书架页：未登录 + 当日未曾展示过 才显示红包登录引导浮层
     */
    fun showBookshelfLoginGuide(
        activity: Activity?,
        floatLayerView: RedPacketHomeLoginGuiderFloatLayerViewV2?
    ): Boolean {
        // 该应用名下不展示
        if ("饕餮小说" == "饕餮小说") {
            setViewVisibility(floatLayerView, View.GONE)
            return false
        }
        // An invalid activity returns false without touching the view, unlike the logged-in and
        // shown-today branches below, which also hide it.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            Logger.debug(TAG, "checkShowRedPacketBookShelfLoginGuideFloatLayer activity invalid")
            return false
        }

        // 已登录不展示
        if (AppUtils.isLoggedIn()) {
            Logger.debug(TAG, "checkShowRedPacketBookShelfLoginGuideFloatLayer login")
            setViewVisibility(floatLayerView, View.GONE)
            return false
        }

        // 未登录：当日已展示过则不展示
        if (RedPacketTimestampStore.isShown("sp_red_packet_book_city_guide_float_timestamp")) {
            Logger.debug(TAG, "checkShowRedPacketBookShelfLoginGuideFloatLayer showed today")
            setViewVisibility(floatLayerView, View.GONE)
            return false
        }

        // shiyuan 渠道下不展示
        if ("shiyuan" == "shiyuan") {
            return false
        }

        Logger.debug(TAG, "checkShowRedPacketBookShelfLoginGuideFloatLayer show")
        setViewVisibility(floatLayerView, View.VISIBLE)
        // Tracking runs only when the view reports it has not been exposed, and
        // setMHaveExposure(true) is called before tracking, so repeated calls on an already
        // exposed view send no second event.
        if (floatLayerView != null && !floatLayerView.isExposed()) {
            floatLayerView.setMHaveExposure(true)
            RedPacketTimestampStore.track(
                floatLayerView.mEventParamCat1,
                "${floatLayerView.mEventParamCat2}-登录引导"
            )
        }
        return true
    }

    /**
     * 书籍详情页：未登录 + 当日未曾展示过 才添加登录引导浮层
     */
    fun showBookInfoLoginGuide(activity: Activity?): Boolean {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            Logger.debug(TAG, "checkShowRedPacketBookInfoLoginGuideFloatLayer activity invalid")
            return false
        }

        if (AppUtils.isLoggedIn()) {
            Logger.debug(TAG, "checkShowRedPacketBookInfoLoginGuideFloatLayer login")
            return false
        }

        if (RedPacketTimestampStore.isShown("sp_red_packet_book_add_float_view_timestamp")) {
            Logger.debug(TAG, "checkShowRedPacketBookInfoLoginGuideFloatLayer showed today")
            return false
        }

        // shiyuan 渠道下不展示
        if ("shiyuan" == "shiyuan") {
            return false
        }

        Logger.debug(TAG, "checkShowRedPacketBookInfoLoginGuideFloatLayer show")
        // A fresh view is added to the decor view on each passing call; repeats on the same day
        // are stopped only by the timestamp marked below.
        val view = RedPacketReaderLoginGuideFloatLayerView(activity)
        view.setGoAction { }
        view.setLoginSource(Source.RED_PACKET_BOOK_INFO_LOGIN_GUIDE)
        view.setContentText("完成今日加书任务，奖励已到账")

        val decorView = activity.window.decorView as ViewGroup
        decorView.addView(view)

        // Marked after addView, so any later call on the same day returns false at the isShown
        // check above.
        RedPacketTimestampStore.markShown("sp_red_packet_book_add_float_view_timestamp")
        RedPacketTimestampStore.track("加入书架引导登录浮窗", "加入书架引导登录浮窗")
        return true
    }

    private fun setViewVisibility(view: View?, visibility: Int) {
        // Skips the setter when the view already has this visibility, so repeated calls cause no
        // redundant change.
        if (view != null && view.visibility != visibility) {
            view.visibility = visibility
        }
    }

    fun showWeChatLoginDialog(activity: Activity?, source: Source?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            Logger.debug(TAG, "showWeChatLoginDialog activity invalid")
            return
        }

        val tipString = SpannableString("授权后立即到账")

        // Colours are opaque ARGB values with FF alpha; toInt is needed because these hex literals
        // are Longs outside the Int range.
        val spPartOpen = ForegroundColorSpan(0xFF595959.toInt())
        // "授权后" has length 3, so characters 0 to 3 take the first colour and characters 3 to 7 of
        // the seven-character text take the second.
        tipString.setSpan(spPartOpen, 0, "授权后".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        val spPartPrize = ForegroundColorSpan(0xFFD82626.toInt())
        tipString.setSpan(spPartPrize, "授权后".length, "授权后立即到账".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        val view = WxWithdrawDialogView(activity)
        view.apply {
            setIcon(R.drawable.user_info_weixin)
            setTitle("请选择您要提现的微信账号")
            setContent(tipString)
            setButtonText("去授权")
            setCloseVisible(true)
            // The dialog is created before the listener so the listener can hold it and dismiss it
            // on either button.
            val dialog = cn.jzvd.Utils.createDialog(activity, this)
            this.setOnWxWithdrawDialogListener(
                WeChatLoginDialogListener(dialog, activity, source)
            )
            // Back can cancel the dialog, but a tap outside it cannot.
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    /** An invited user logged in from a red-packet guide: the invitation's reward shows in the state. */
    fun onInviteUserLoginFromRedPacketGuide(triggerTime: Long) {
        Logger.debug(TAG, "onInviteUserLoginFromRedPacketGuide triggerTime=$triggerTime")
        // triggerTime is only logged; the only work done is the refresh of the withdraw tasks.
        RedPacketTaskHelper.refreshWithdrawTasks()
    }

    fun checkShowRedPacketReaderOpenLoginGuideFloatLayer(activity: ReaderNewActivity) =
        showReaderLoginGuide(activity, Source.RED_PACKET_READER_OPEN_LOGIN_GUIDE)

    fun checkShowRedPacketReaderSecondChapterChangeLoginGuideFloatLayer(activity: ReaderNewActivity) =
        showReaderLoginGuide(activity, Source.RED_PACKET_READER_SECOND_CHAPTER_CHANGE_LOGIN_GUIDE)

    /** The reader's login guide over the page, for a user who is not logged in. */
    private fun showReaderLoginGuide(activity: Activity, source: Source) {
        // Unlike the other guides there is no shown-today check and nothing is marked, so every
        // call while logged out adds another overlay to the decor view.
        if (AppUtils.isLoggedIn() || activity.isFinishing || activity.isDestroyed) return
        val view = RedPacketReaderLoginGuideFloatLayerView(activity)
        view.setLoginSource(source)
        (activity.window.decorView as ViewGroup).addView(view)
    }

    /**
     * The WeChat withdraw dialog's buttons. "去授权" withdraws to the bound WeChat account, binding
     * it first when none is; a user who is not logged in logs in first.
     */
    class WeChatLoginDialogListener(private val dialog: Dialog, private val activity: Activity, private val source: Source?) :
        WxWithdrawDialogView.OnWxWithdrawDialogListener {
        /**
         * The dialog is dismissed first in both paths. A logged-out user has the source stored on
         * LoginEntryHolder before the login screen starts, and no withdraw is attempted.
         */
        override fun onButtonClick() {
            dialog.dismiss()
            if (!AppUtils.isLoggedIn()) {
                LoginEntryHolder.getInstance().source = source
                activity.startActivity(ZssqLoginActivity.getStartIntent(activity))
                return
            }
            // withdrawLevel is read inside the lambda, so it is taken when the callback runs, not
            // when the button is pressed.
            val withdraw = ActionCallback {
                WithdrawRequestAction(WithdrawResultDialogAction(activity)).setLevel(ConvertHelper.getInstance().withdrawLevel).doAction()
            }
            // The same withdraw callback is passed straight to CheckWeChatBindAction and also into
            // WeChatBindAction, so both routes can end in one WithdrawRequestAction that reports
            // through WithdrawResultDialogAction.
            CheckWeChatBindAction(withdraw, ActionCallback { WeChatBindAction(withdraw, null, activity).doAction() }).doAction()
        }

        override fun onCloseClick() {
            // Closing only dismisses; it neither starts login nor records anything.
            dialog.dismiss()
        }
    }
}
