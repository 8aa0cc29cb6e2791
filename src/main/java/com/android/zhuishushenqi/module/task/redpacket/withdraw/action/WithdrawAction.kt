/*
 * Types for the withdrawal steps. WithdrawAction holds success and fail callbacks and a weak link
 * to the activity. ActionCallback is the callback type; two implementations show a result in a
 * dialog, or as a toast followed by the welfare page. WeChatLoginSubscriber reads a WeChat binding
 * answer and runs the matching callback of its WeChatBindAction.
 */
package com.android.zhuishushenqi.module.task.redpacket.withdraw.action

import android.app.Activity
import android.app.AlertDialog
import com.android.zhuishushenqi.model.http.response.NormalSubscriber
import com.sollalix.zhuishushenqi.StoragePaths
import com.sollalix.zhuishushenqi.model.UserBindResult
import com.sollalix.zhuishushenqi.model.WithdrawResult
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher
import com.sollalix.zhuishushenqi.util.PreferenceUtils
import java.lang.ref.WeakReference

/** A step on the way to a withdrawal; the callbacks hear how it ended. */
abstract class WithdrawAction(
    val successCallback: ActionCallback? = null,
    val failCallback: ActionCallback? = null,
    activity: Activity? = null
) {
    /**
     * A weak reference, so a pending step does not keep the activity alive; it is null when no
     * activity was given.
     */
    val activityRef: WeakReference<Activity>? = activity?.let { WeakReference(it) }

    abstract fun doAction()
}

/**
 * A fun interface, so a Kotlin lambda can serve as a callback.
 */
fun interface ActionCallback {
    fun execute()
}

/** Shows the withdrawal's result in a dialog. */
class WithdrawResultDialogAction(private val activity: Activity) : ActionCallback {
    /**
     * Null until showResult is called; execute before then shows the failure title and no message.
     */
    private var result: WithdrawResult? = null

    fun showResult(result: WithdrawResult) {
        this.result = result
    }

    override fun execute() {
        // A null result or a null isSuccessful counts as failure.
        AlertDialog.Builder(activity).setTitle(if (result?.isSuccessful == true) "提现成功" else "提现失败")
            .setMessage(result?.msg).setPositiveButton("知道了", null).show()
    }
}

/** Shows the withdrawal's result, then the welfare page. */
class WithDrawResultPageAction(private val activity: Activity) : ActionCallback {
    private var result: WithdrawResult? = null

    fun showResult(result: WithdrawResult) {
        this.result = result
    }

    override fun execute() {
        // Without a message there is no toast, but the welfare page still opens.
        result?.msg?.let { PreferenceUtils.showToast(it) }
        activity.startActivity(ChargeActivityLauncher.createIntent(activity, "福利社", StoragePaths.welfareUrl))
    }
}

/** The answer to binding WeChat: bound goes on to the action's success callback, else a toast and its fail callback. */
class WeChatLoginSubscriber(private val action: WeChatBindAction) : NormalSubscriber<Any?>() {
    override fun onSuccess(t: Any?) {
        // A null answer is treated as not bound. An answer that is not a UserBindResult makes the
        // cast throw.
        if ((t as UserBindResult?)?.isOk == true) {
            action.successCallback?.execute()
        } else {
            PreferenceUtils.showToast("授权失败")
            action.failCallback?.execute()
        }
    }

    override fun onError(errorType: ErrorType, message: String) {
        // The base handling runs first, then the fail callback; unlike the not-bound case, no
        // "授权失败" toast is shown here.
        super.onError(errorType, message)
        action.failCallback?.execute()
    }
}
