/*
 * Keeps one lazily created manager that gates the ad SDK behind a remote config switch, holds a
 * runtime enabled flag and checks whether a page URL points at the welfare task page. The
 * companion owns the singleton and a process-wide init flag, so initSdk skips setup once it has
 * finished, even after release. matchUrl stores its last answer in isUrlMatched, so readers of
 * that property see whatever the latest matchUrl call found.
 */
package com.android.zhuishushenqi.bxm

import android.text.TextUtils
import com.android.zhuishushenqi.module.task.bxm.BxmManager
import com.bianxianmao.sdk.manager.BDAdvanceConfig
import com.bianxianmao.sdk.manager.BDManager
import com.sollalix.zhuishushenqi.StoragePaths
import com.sollalix.zhuishushenqi.util.AppConstants
import lib.base.app.AppContext

/**
 * BXM SDK 管理单例
 * 负责 SDK 初始化、开关控制、URL 匹配校验
 */
class BxmSdkManager private constructor() {

    companion object {
        /**
         * Volatile plus the second null check inside the lock stop two threads that both saw null
         * from each building an instance.
         */
        @Volatile
        private var sInstance: BxmSdkManager? = null

        private var sSdkInited = false

        fun getInstance(): BxmSdkManager {
            if (sInstance == null) {
                synchronized(BxmSdkManager::class.java) {
                    if (sInstance == null) {
                        sInstance = BxmSdkManager()
                    }
                }
            }
            return sInstance!!
        }

        fun release() {
            // Only the singleton is cleared; sSdkInited stays true, so a later instance will not
            // run SDK setup again.
            sInstance = null
            BxmManager.lazyInstance().value.release()
        }

        /**
         * 判断远程开关是否开启
         * 返回 true 表示功能开启，false 表示关闭
         */
        fun isSwitchOn(configKey: String): Boolean {
            val appContext = AppContext.getInstance().context
            val switchVal = AppConstants.getConfigString(appContext, configKey)
            // 开关为空 或 开关值为 "1" 时，功能开启；其余值功能关闭
            return TextUtils.isEmpty(switchVal) || TextUtils.equals("1", switchVal)
        }
    }

    private var enabled: Boolean = false

    /**
     * 最近一次 url 匹配的结果
     */
    var isUrlMatched: Boolean = false
        private set

    fun isEnabled(): Boolean = enabled

    /**
     * 设置开关状态
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * 匹配 url 是否包含福利任务页的路径
     */
    fun matchUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            isUrlMatched = false
            return false
        }
        val taskUrl = StoragePaths.welfareUrl
        // 去掉福利任务 URL 的参数部分，只做路径匹配
        val qIndex = taskUrl.indexOf("?")
        // Only the part before the first question mark is kept, e.g. a welfare URL of a/task?x=1
        // gives a/task, so a/task?y=2 still matches.
        val basePath = if (qIndex >= 0) taskUrl.substring(0, qIndex) else taskUrl
        val matched = url!!.contains(basePath)
        isUrlMatched = matched
        return matched
    }

    /**
     * 初始化 BDSDK
     * 开关关闭时不执行初始化
     */
    fun initSdk() {
        // 总开关关闭时不初始化
        if (!isSwitchOn("h5_reward_task_bxm_switch")) {
            return
        }
        // The switch is checked before this flag, so turning the switch off later only skips the
        // call and never undoes an earlier setup.
        if (sSdkInited) {
            return
        }
        BDAdvanceConfig.getInstance().setAppName("饕餮小说")
            .setDebug(AppContext.getInstance().isDebug)
            .enableAudit(false)
        BDManager.getStance().init(
            AppContext.getInstance().context,
            "YOUR_BXM_APP_ID"
        )
        sSdkInited = true
    }
}
