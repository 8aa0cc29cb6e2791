/*
 * Exposes native app features to pages loaded in a WebView, through methods marked with
 * JavascriptInterface that page script calls by name. Calls from the page arrive on a WebView
 * background thread, so anything that touches UI is posted to the main thread through the held
 * activity or a main-thread Handler. Share calls all end in ShareHelper with one shared callback,
 * which reports "success" or "fail" back to the page through notifyShareResult. Navigation calls
 * build intents and start them from the held activity, and analytics calls forward page data to
 * BookEventTracker or to the exposure executor.
 */
package com.sollalix.zhuishushenqi.ui

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.android.zhuishushenqi.base.activity.ActivityStack
import com.android.zhuishushenqi.core.webview.navbar.NavBarController
import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity
import com.android.zhuishushenqi.module.homebookcity.widget.TempNetsedScrollWebView
import com.android.zhuishushenqi.module.login.view.ZssqLoginActivity
import com.android.zhuishushenqi.module.task.redpacket.logic.RedPacketPopupState
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.sollalix.zhuishushenqi.event.BusProvider
import com.sollalix.zhuishushenqi.event.EventFactory
import com.sollalix.zhuishushenqi.message.platform.MessageManager
import com.sollalix.zhuishushenqi.model.BookExposureBean
import com.sollalix.zhuishushenqi.model.NewUserAttribute
import com.sollalix.zhuishushenqi.model.baseweb.SaveImageEntity
import com.sollalix.zhuishushenqi.permission.PermissionUtils
import com.sollalix.zhuishushenqi.plugin.share.callback.ActivityResultListener
import com.sollalix.zhuishushenqi.plugin.share.callback.ShareListener
import com.sollalix.zhuishushenqi.reader.chapter.ReaderUtils
import com.sollalix.zhuishushenqi.reader.chapter.WinMoneyWeChatHelper
import com.sollalix.zhuishushenqi.store.avoidance.AvoidanceCache
import com.sollalix.zhuishushenqi.thirdparty.wechat.WeChatInstallChecker
import com.sollalix.zhuishushenqi.ui.bookinfo.activity.NewBookInfoActivity
import com.sollalix.zhuishushenqi.ui.home.HomeActivity
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher
import com.sollalix.zhuishushenqi.ui.user.H5ActionbarWebViewActivity
import com.sollalix.zhuishushenqi.util.AppUtils
import com.sollalix.zhuishushenqi.ui.recharge.ChargeHelper
import com.sollalix.zhuishushenqi.util.ExposureTaskManager
import com.sollalix.zhuishushenqi.util.JsonUtil
import com.sollalix.zhuishushenqi.util.Logger
import com.sollalix.zhuishushenqi.util.PreferenceUtils
import com.sollalix.zhuishushenqi.util.ShareHelper
import com.sollalix.zhuishushenqi.util.VipPayLauncher
import com.sollalix.zhuishushenqi.util.cache.CacheUtils
import com.sollalix.zhuishushenqi.view.ShareDialog
import com.zhuishushenqi.R

import java.net.URLDecoder

import org.json.JSONArray

import common.device.info.util.DeviceInfoHelper
import analytics.tracker.sensors.book.event.BookEventTracker
import lib.base.app.AppContext
import lib.common.image.ImageLoadListener
import lib.base.image.ImageLoader

/**
 * Bridge object meant to be added to a WebView as a JavaScript interface; it holds the activity
 * and WebView it acts on, and both may be null, so many methods force-unwrap the activity and rely
 * on a surrounding try/catch or on being called from a live page.
 */
@NBSInstrumented
class ZssqJsApi constructor(private var activity: Activity?, var webView: WebView?) {
    /**
     * Decoded target URL of the most recent toJump charge-style navigation, kept after the intent
     * is started.
     */
    private var lastUrl: String? = null
    /**
     * Only set by the three-argument constructor; when null, setNavBgColorByTransition(String)
     * does nothing.
     */
    private var navBar: NavBarController? = null
    /**
     * Intent most recently started by toJump for the charge-style types, overwritten on each such
     * call.
     */
    private var lastIntent: Intent? = null


    /**
     * Secondary constructor for pages hosted under a navigation bar; the primary constructor
     * leaves navBar null.
     */
    constructor(activity: Activity?, webView: WebView?,
                navBar: NavBarController?) : this(activity, webView) {
        this.navBar = navBar
    }

    /**
     * Saves an image described by a JSON SaveImageEntity, given either as Base64 data or as a URL
     * to load. The storage permission is checked first, so an empty payload without permission
     * still shows the permission dialog rather than the empty-content toast.
     */
    @JavascriptInterface
    fun saveImage(value: String?) {
        val havePermission = PermissionUtils.hasPermissions(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!havePermission) {
            // The permission dialog is UI, and this method runs on the WebView's JavaScript
            // thread, so it is posted to the main thread.
            activity?.runOnUiThread {
            PermissionUtils.createPermissionDialog(activity, "存储权限",
                    "用于保存图片",
                    "【去开启】-【应用信息页】-【权限】-【存储权限开关】",
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, "2")
            }
            return
        }
        if (TextUtils.isEmpty(value)) {
            PreferenceUtils.showToast("图片内容为空")
            return
        }
        // An unparseable payload or one with an empty image value returns silently, with no toast.
        val entity = JsonUtil.fromJson(value, SaveImageEntity::class.java)
        if (entity == null || TextUtils.isEmpty(entity.getImageValue())) {
            return
        }
        // Base64 branch decodes, saves and toasts synchronously on the calling thread; any decode
        // or save failure is only printed, so the page gets no error signal.
        if (entity.isBase64) {
            try {
                val bytes = Base64.decode(entity.getImageValue(), Base64.DEFAULT)
                //把base64解析成二进制流(bitmap)
                val bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.size)
                // Files are named from the current millisecond time, e.g. "zs_" followed by
                // 1700000000000, so two saves in the same millisecond share a name.
                val name = "zs_" + System.currentTimeMillis()
                PreferenceUtils.saveBitmap(activity, bitmap, name)
                PreferenceUtils.showToast("图片保存成功")
                if (entity.isJumpToWeChat) {
                    WinMoneyWeChatHelper.launchWeChat(activity)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        // URL branch loads asynchronously; only onLoadingComplete acts, so a failed load produces
        // no toast and no save.
        ImageLoader.getInstance().loadImage(entity.getImageValue(),
                object : ImageLoadListener {
                    override fun onLoadingStarted(imageUri: String,
                                                  view: View) {

                    }

                    override fun onLoadingFailed(s: String,
                                                 view: View?,
                                                 e: Throwable?) {
                    }

                    override fun onLoadingComplete(s: String,
                                                   view: View?,
                                                   bitmap: Bitmap) {
                        val name = "zs_" + System.currentTimeMillis()
                        PreferenceUtils.saveBitmap(activity, bitmap, name)
                        // The completion callback may arrive off the main thread, so the toast and
                        // the optional app jump are posted to the UI thread; the activity is
                        // force-unwrapped here.
                        activity!!.runOnUiThread {
                            PreferenceUtils.showToast("图片保存成功")
                            if (entity.isJumpToWeChat) {
                                WinMoneyWeChatHelper.launchWeChat(activity)
                            }
                        }
                    }
                })
    }

    /**
     * Launches a mini program through the WeChat OpenSDK using the app id from MessageManager. The
     * install check only shows a toast; the request is still built and sent afterwards, and every
     * exception is swallowed.
     */
    @JavascriptInterface
    fun openMiniApp(path: String?, userName: String?) {
        try {
            if (!WeChatInstallChecker.isInstalled(AppContext.getInstance().context)) {
                PreferenceUtils.showToast("请安装微信后重试")
            }
            val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(AppContext.getInstance().context,
                    MessageManager.getAppId(AppContext.getInstance().context))
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName // 填小程序原始id
            req.path = path ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开
            // 开发版，体验版和正式版
            iwxapi.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shorthand that shows the share chooser with a fixed source label.
     */
    @JavascriptInterface
    fun shareAll(title: String?, text: String?, url: String?) {
        shareAll("饕餮小说", title, text, url)
    }

    /**
     * Three-argument share variants delegate to the four-argument forms with no image URL.
     */
    @JavascriptInterface
    fun shareQZone(title: String?, text: String?, url: String?) {
        shareQZone(title, text, url, null)
    }

    @JavascriptInterface
    fun shareWeibo(title: String?, text: String?, url: String?) {
        shareWeibo(title, text, url, null)
    }

    @JavascriptInterface
    fun shareWeixin(title: String?, text: String?, url: String?) {
        shareWeixin(title, text, url, null)
    }

    /**
     * Each single-platform share passes a fixed platform index to ShareHelper (0, 4 or 2) and
     * reports its outcome through shareCallback.
     */
    @JavascriptInterface
    fun shareWeibo(title: String?, text: String?, url: String?,
                   imgUrl: String?) {
        ShareHelper.share(activity, title, text, url, imgUrl,
                0, shareCallback)
    }

    @JavascriptInterface
    fun shareQZone(title: String?, text: String?, url: String?,
                   imgUrl: String?) {
        ShareHelper.share(activity, title, text, url, imgUrl,
                4, shareCallback)
    }

    @JavascriptInterface
    fun shareWeixin(title: String?, text: String?, url: String?,
                    imgUrl: String?) {
        ShareHelper.share(activity, title, text, url, imgUrl,
                2, shareCallback)
    }

    /**
     * Builds and shows the share dialog on the UI thread; the index of the tapped item is passed
     * to ShareHelper as the platform index. The source argument is not used in this body.
     */
    @JavascriptInterface
    fun shareAll(source: String?, title: String?, text: String?, url: String?) {
        activity!!.runOnUiThread {
        val dialog = ShareDialog(activity, object : ShareDialog.OnItemClickListener {
            override fun onItemClick(index: Int) {
                ShareHelper.share(activity, title, text, url, null, index, shareCallback)
            }
        })
        dialog.build().show()
        }
    }

    /**
     * Copies the given text to the clipboard, then opens the chat app if installed. The two steps
     * have separate try blocks so a clipboard failure still lets the launch go ahead.
     */
    @JavascriptInterface
    fun jumptoWeiXin(value: String?) {
        try {
            if (activity != null) {
                val cm = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val mClipData = ClipData.newPlainText("simple text", value)
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (!WeChatInstallChecker.isInstalled(activity)) {
                PreferenceUtils.showToast(activity, R.string.alarm_no_install_weixin)
                return
            }
            // The launch is delayed 2000 ms on the main looper so the toast can be read before the
            // app switches; the activity is force-unwrapped when the delayed block runs, not when
            // it is posted.
            PreferenceUtils.showToast("已复制成功，穿越至微信进行粘贴搜索")
            //启动微信
            Handler(Looper.getMainLooper()).postDelayed({
                val launchIntent = activity!!.packageManager.getLaunchIntentForPackage("com.tencent.mm")
                activity!!.startActivity(launchIntent)
            }, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns true only when getPackageInfo succeeds; a missing package throws and is mapped to
     * false, as is a null name, whose force-unwrap throws inside the same try.
     */
    @JavascriptInterface
    fun isAppInstalled(packageName: String?): Boolean {
        val context = AppContext.getInstance().context
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(packageName!!, 0)
        } catch (e: Exception) {
            null
        }

        return packageInfo != null
    }

    /**
     * Starts another app by its launcher intent using the application context; a null package name
     * returns before any lookup.
     */
    @JavascriptInterface
    fun openApp(packageName: String?) {
        val context = AppContext.getInstance().context
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName ?: return)
        // no launch intent when the package is not installed
        if (launchIntent == null) {
            return
        }
        try {
            context.startActivity(launchIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * Dispatches page navigation by type string. Unknown or null types do nothing. The
     * charge-style types decode the URL, build an intent from the platform and URL, store both in
     * lastUrl and lastIntent, then start it; title and result are not used.
     */
    @JavascriptInterface
    fun toJump(type: String?, title: String, url: String?, platForm: String?, result: String?) {
        when (type) {
            "c-local" -> {
                lastUrl = URLDecoder.decode(url)
                lastIntent = ChargeActivityLauncher.createIntent(activity, platForm,
                        lastUrl)
                activity!!.startActivity(lastIntent)
            }
            "c-channel" -> {
                lastUrl = URLDecoder.decode(url)
                lastIntent = ChargeActivityLauncher.createIntent(activity, platForm,
                        lastUrl)
                activity!!.startActivity(lastIntent)
            }
            "c-bookdetail" -> activity!!.startActivity(
                    NewBookInfoActivity.createIntent(activity, url))
            "c-activities" -> {
                lastUrl = URLDecoder.decode(url)
                lastIntent = ChargeActivityLauncher.createIntent(activity, platForm,
                        lastUrl)
                activity!!.startActivity(lastIntent)
            }
            "c-charge" -> {
                // Charging requires a logged-in account; otherwise the login screen is opened
                // instead and the charge flow is not resumed afterwards by this code.
                if (AppUtils.isLoggedIn()) {
                    ChargeHelper(activity).charge()
                } else {
                    activity!!.startActivity(
                            ZssqLoginActivity.getStartIntent(activity))
                }
            }
            "c-adv" -> {
                lastUrl = URLDecoder.decode(url)
                lastIntent = ChargeActivityLauncher.createIntent(activity, platForm,
                        lastUrl)
                activity!!.startActivity(lastIntent)
            }
        }
    }

    /**
     * Resource and book exposure payloads are forwarded unchanged, with no empty check.
     */
    @JavascriptInterface
    fun upLoadResourceExposure(exposureData: String?) {
        BookEventTracker.trackResourceExposure(exposureData)
    }

    @JavascriptInterface
    fun upLoadBookExposure(exposureData: String?) {
        BookEventTracker.trackBookExposure(exposureData)
    }

    /**
     * Key-item exposure is parsed into a Map first and skipped when the string is null or empty.
     */
    @JavascriptInterface
    fun upLoadKeyItemExpousure(keyItemExpousureData: String?) {
        if (!TextUtils.isEmpty(keyItemExpousureData)) {
            BookEventTracker.trackKeyItemExposure(
                    JsonUtil.fromJson(keyItemExpousureData, Map::class.java), null)
        }
    }

    /**
     * Single listener shared by every share call; errors and failures both map to "fail", so the
     * page cannot tell them apart.
     */
    private val shareCallback = object : ShareListener {
        override fun onSuccess(handler: ActivityResultListener, index: Int,
                               map: HashMap<String, Any>?) {
            notifyShareResult("success")
        }

        override fun onError(handler: ActivityResultListener, index: Int, e: Throwable) {
            notifyShareResult("fail")
        }

        override fun onFail(handler: ActivityResultListener, index: Int) {
            notifyShareResult("fail")
        }
    }

    /**
     * Applies a parsed colour to the navigation bar both directly and through its transition; an
     * unparseable or null string keeps the default value assigned above, because the parse
     * exception is swallowed.
     */
    @JavascriptInterface
    fun setNavBgColorByTransition(colorStr: String?) {
        if (navBar == null) {
            return
        }
        Logger.info("alexLin setNavBgColorByTransition", "" + colorStr)
        var color = -0x1
        try {
            color = Color.parseColor(colorStr)
        } catch (e: Exception) {
        }

        this.navBar!!.setNavBgColor(color)
        this.navBar!!.setNavBgColorByTransition(color)
    }

    /**
     * Same colour parsing with a different default, but it targets the WebView itself, and only
     * when it is a TempNetsedScrollWebView; for any other WebView type the call does nothing.
     */
    @JavascriptInterface
    fun setNavBgColorByTransition(colorStr: String?, alphaDegree: Int) {
        var color = -0x11b8bb
        try {
            color = Color.parseColor(colorStr)
        } catch (e: Exception) {
        }

        if (this.webView != null && this.webView is TempNetsedScrollWebView) {
            (this.webView as TempNetsedScrollWebView).setNavBgColorByTransition(color, alphaDegree)
        }
    }

    /**
     * Sets the nested-scroll WebView's nav colour without a transition; parse failures fall back
     * to the default above.
     */
    @JavascriptInterface
    fun setNavBgColor(colorStr: String?) {
        var color = -0x11b8bb
        try {
            color = Color.parseColor(colorStr)
        } catch (e: Exception) {
        }

        if (this.webView != null && this.webView is TempNetsedScrollWebView) {
            (this.webView as TempNetsedScrollWebView).setNavBgColor(color)
        }
    }

    /**
     * Single-argument overload of openMiniApp that uses a fixed user name instead of one from the
     * page.
     */
    @JavascriptInterface
    fun openMiniApp(path: String?) {
        try {
            if (!WeChatInstallChecker.isInstalled(AppContext.getInstance().context)) {
                PreferenceUtils.showToast("请安装微信后重试")
            }
            val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(AppContext.getInstance().context,
                    MessageManager.getAppId(AppContext.getInstance().context))
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
            req.path = path ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开
            // 开发版，体验版和正式版
            iwxapi.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the extra device info as a JSON string, or null when the helper has none.
     */
    @JavascriptInterface
    fun getDeviceInfo(): String? {
        val `object` = DeviceInfoHelper.getExtInfo() ?: return null
        return NBSJSONObjectInstrumentation.toString(`object`)
    }

    /**
     * Trimmed so trailing whitespace or line breaks from the encoder do not reach the page.
     */
    @JavascriptInterface
    fun getBase64DeviceCode(): String {
        return AppUtils.getBase64DeviceCode().trim()
    }

    /**
     * Returning to the reader works by finishing the hosting activity.
     */
    @JavascriptInterface
    fun jumpToReader() {
        try {
            activity!!.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sends the user to the launcher with a MAIN/HOME intent; NEW_TASK is set so the home screen
     * opens in its own task.
     */
    @JavascriptInterface
    fun jumpToDesktop() {
        try {
            val home = Intent()
            home.addCategory(Intent.CATEGORY_HOME)
            home.action = Intent.ACTION_MAIN
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            activity!!.startActivity(home)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Opens the URL in an external handler; a URL with no matching handler throws and is only
     * printed.
     */
    @JavascriptInterface
    fun openSystemWeb(url: String?) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity!!.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @JavascriptInterface
    fun jumpNotificationSetting(value: String?) {
    }

    /**
     * Adds the book id to the avoidance cache with a fixed type value and the current time.
     */
    @JavascriptInterface
    fun insertNoInterestBookToAvoidArray(bookId: String?) {
        AvoidanceCache.add(bookId, 4,
                System.currentTimeMillis())
    }

    /**
     * Returns "[]" when there is nothing to avoid, the ids as a JSON array otherwise, e.g. ids b1
     * and b2 give ["b1","b2"]; if getAll returns null despite hasAvoidance, the result is an empty
     * string instead.
     */
    @JavascriptInterface
    fun getAvoidanceArray(): String {
        var result = "[]"
        if (AvoidanceCache.hasAvoidance()) {
            val array = AvoidanceCache.getAll() ?: return ""
            val jsonArray = JSONArray()
            for (bookId in array) {
                jsonArray.put(bookId)
            }
            result = NBSJSONArrayInstrumentation.toString(jsonArray)
        }
        return result
    }

    /**
     * Returns liked categories as JSON, or "" if none are found. The logged-in account's
     * preferences are assigned second, so they override the cached new-user attribute when both
     * exist.
     */
    @JavascriptInterface
    fun getUserPreference(): String {
        var result = ""
        try {
            val newUserAttribute = CacheUtils.readObject("new_user_attribute") as NewUserAttribute?
            if (newUserAttribute != null) {
                //返回新用户相关喜好标签
                result = NBSGsonInstrumentation.toJson(Gson(), newUserAttribute.likeCate)
            }
            if (AppUtils.isLoggedIn() && AppUtils.getAccount() != null
                    && AppUtils.getAccount().user != null) {
                //优先返回用户登录后的喜好标签
                result = NBSGsonInstrumentation.toJson(Gson(), AppUtils.getAccount().user.likeCate)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Forwards a share outcome to the page on the UI thread through ShareResultNotifier; the
     * activity must still be alive when the share finishes.
     */
    private fun notifyShareResult(result: String) {
        activity!!.runOnUiThread(ShareResultNotifier(this, result))
    }


    /**
     * Opens the VIP centre for logged-in users and the login screen otherwise.
     */
    @JavascriptInterface
    fun openMonthlyPayment() {
        if (AppUtils.isLoggedIn()) {
            VipPayLauncher(activity).openVipCenter("")
        } else {
            activity!!.startActivity(ZssqLoginActivity.getStartIntent(activity))
        }
    }

    /**
     * Passing true asks the WebView's parents to stop intercepting touches so the page can handle
     * horizontal drags; false returns control to them.
     */
    @JavascriptInterface
    fun releaseSlide(release: Boolean) {
        if (webView != null) {
            Logger.info("Morgan", "requestDisallowInterceptTouchEvent $release")
            webView!!.requestDisallowInterceptTouchEvent(release)
        }
    }

    @JavascriptInterface
    fun showAlipayReductionTip(): Boolean {
        return AppUtils.shouldShowAlipayReductionTip()
    }

    @JavascriptInterface
    fun isWinMoneyOpen(): Boolean {
        return ReaderUtils.isWinMoneyOpen()
    }

    /**
     * Opens the feature and then posts event type 1 on the bus; if opening throws, the event is
     * not posted.
     */
    @JavascriptInterface
    fun openWinMoney() {
        try {
            ReaderUtils.openWinMoney(this.activity, true)
            BusProvider.getInstance().post(EventFactory.create(1))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Parses "___"-separated event strings on the exposure executor so the JavaScript thread is
     * not blocked. For "a___b___" the split gives a, b and an empty string, and dropLastWhile
     * removes the trailing empty one, leaving two entries. Entries are kept only when the host is
     * one of the three listed activity types.
     */
    @JavascriptInterface
    fun upLoadH5Appevent(events: String?) {
        ExposureTaskManager.getExecutor().execute(object : Runnable {
            override fun run() {
                try {
                    val array = events!!.split("___".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    for (i in array.indices) {
                        if (activity is ZssqWebActivity
                                || activity is H5ActionbarWebViewActivity || activity is HomeActivity) {
                            val bookExposure = ExposureTaskManager.getInstance()
                                    .getBookExposure(array[i], exposureEnabled)
                            if (bookExposure != null) {
                                // Parsed beans accumulate in exposureBeans, which this class only
                                // appends to.
                                exposureBeans.add(bookExposure)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        });
    }

    /**
     * Always reports true; the page never sees a disabled state from this method.
     */
    @JavascriptInterface
    fun isNotificationEnabled(): Boolean {
        Logger.info("ZssqJsApi", "isNotificationEnabled")
        return true
    }

    @JavascriptInterface
    fun showOpenNoticeDialog() {

    }

    /**
     * True only when both hold: the top activity is the welfare page (home tab index 2, or a web
     * activity whose title matches one of the two listed titles), and a red-packet popup is
     * currently showing.
     */
    @JavascriptInterface
    fun isShowRedPackageInviteDialog(): Boolean {
        val current = ActivityStack.getInstance().topActivity
        var isFlsPage = false
        if (current is HomeActivity) {
            if (current.getCurrentTabIndex() == 2) {
                isFlsPage = true
            }
        } else if (current is ZssqWebActivity) {
            val title = current.getPageTitle()
            if ("福利社" == title || "新用户福利" == title) {
                isFlsPage = true
            }
        }
        val shouldShow = RedPacketPopupState.instance.isPopupShowing()
        Logger.debug("ZssqJsApi",
                "isShowRedPackageInviteDialog isFlsPage=$isFlsPage, redPacketPopupShowing=$shouldShow")
        return if (isFlsPage && shouldShow) {
            true
        } else false
    }

    /**
     * Appended to from the exposure executor thread in upLoadH5Appevent.
     */
    private val exposureBeans: MutableList<BookExposureBean> = ArrayList()
    /**
     * Passed to getBookExposure for every event; it is a constant true in this class.
     */
    private val exposureEnabled: Boolean = true
}
