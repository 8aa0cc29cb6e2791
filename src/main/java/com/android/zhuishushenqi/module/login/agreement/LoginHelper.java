/*
 * Drives user login: it starts third-party authorization, sends phone, SMS-code, one-key and
 * third-party credentials to LoginService with a LoginCallback, and handles the returned Account.
 * On success, handleLoginResult clears user caches, persists the account through saveLoginInfo and
 * starts a sync, then hands a LoginSuccessRunnable to ConvertHelper; handleLoginSuccess reports
 * stats, routes to a follow-up screen, posts LoginSuccessEvent, refreshes login-dependent data and
 * finishes the login screen. Failures go through handleLoginError, which maps the account code to
 * a toast or a logout-cancel dialog. State is shared through the static LastLoginInfo fields, the
 * LoginEntryHolder singleton (cleared after success) and the preference keys that saveLoginInfo
 * writes and the getLast* readers read back.
 */
package com.android.zhuishushenqi.module.login.agreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.feature.audio.AudioPaidChecker;
import com.android.zhuishushenqi.module.login.LoginManager;
import com.android.zhuishushenqi.feature.config.split.remote.SplitConfigFetcher;
import com.android.zhuishushenqi.common.launch.DeepLinkTracker;
import com.android.zhuishushenqi.core.readtime.ReadTimeManager;
import com.android.zhuishushenqi.module.analysis.appevent.applog.AppLogTracker;
import com.android.zhuishushenqi.module.analysis.appevent.appinstall.ActivationReporter;
import com.android.zhuishushenqi.module.localbook.shelf.CommonUtils;
import com.android.zhuishushenqi.module.login.LoginConstants;
import com.android.zhuishushenqi.module.login.LoginService;
import com.android.zhuishushenqi.module.login.view.ZssqLoginActivity;
import com.android.zhuishushenqi.module.logout.LastLoginInfo;
import com.android.zhuishushenqi.module.task.redpacket.logic.ConvertHelper;
import com.android.zhuishushenqi.module.task.redpacket.logic.LoginGuideHelper;
import com.android.zhuishushenqi.module.task.redpacket.logic.RedPacketTaskHelper;
import com.android.zhuishushenqi.module.task.redpacket.logic.RedPacketPopupState;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.sollalix.zhuishushenqi.ApplicationState;
import com.sollalix.zhuishushenqi.IntentBuilder;
import com.sollalix.zhuishushenqi.StoragePaths;
import com.sollalix.zhuishushenqi.channel.ChannelInfo;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.event.LoginSuccessEvent;
import com.sollalix.zhuishushenqi.message.platform.MessageManager;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.model.InsideLinkType;
import com.sollalix.zhuishushenqi.model.NewUserAttribute;
import com.sollalix.zhuishushenqi.plugin.auth.base.ActivityResultListener;
import com.sollalix.zhuishushenqi.plugin.social.wechat.WeChatManager;
import com.sollalix.zhuishushenqi.profile.ProfileLoader;
import com.sollalix.zhuishushenqi.push.PushIdReporter;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderUtils;
import com.sollalix.zhuishushenqi.sync.SyncTrigger;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookInfoService;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.sollalix.zhuishushenqi.ui.newuserwelfare.NewUserWelfareHelper;
import com.sollalix.zhuishushenqi.ui.recharge.unite.UnitePayActivity;
import com.sollalix.zhuishushenqi.user.UserPropertyHelper;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.JsonUtil;
import com.sollalix.zhuishushenqi.util.PhoneCodeHelper;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.UserPreferenceUploader;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.sollalix.zhuishushenqi.util.quicklogin.QuickLoginLauncher;
import com.zhuishushenqi.R;

import lib.base.app.AppContext;
import common.base.net.http.HttpRequestFactory;
import lib.base.state.UserStateCache;
import common.device.info.util.DeviceInfoHelper;
import lib.stat.analytics.core.EventProperties;

import java.util.HashMap;

/**
 * 登录流程辅助工具类
 */
public class LoginHelper {


    /**
     * 启动平台登录
     * 
     * @param platform 平台类型
     */
    public static void startPlatformLogin(Activity activity, int platform, Handler handler) {
        // A null handler leaves the authorization result with nowhere to go, so nothing is started
        // and no login state is touched.
        if (handler == null) {
            return;
        }
        // Only -2 and non-negative codes pass; for example -1 returns silently, while 99 passes
        // and later maps to the name "none".
        if (platform != -2 && platform < 0) {
            return;
        }
        Context context = null;
        try {
            // The application context, not the activity, is used to initialise the WeChat manager.
            context = AppContext.getInstance().getContext();
            // Platform 1 needs the WeChat app. A null API counts as not installed, and the method
            // returns with a toast before LoginService is changed.
            if (platform == 1) {
                final WeChatManager weChatManager = WeChatManager.getInstance();
                weChatManager.init(context);
                final IWXAPI api = weChatManager.getApi();
                boolean isWeixinInstalled = false;
                if (api != null) {
                    isWeixinInstalled = api.isWXAppInstalled();
                }
                if (!isWeixinInstalled) {
                    PreferenceUtils.showToast("您还未安装微信，请选择其他登录方式");
                    return;
                }
            }
            // The type set here is what loginWithPhoneInLogin and loginWithPhoneFree read back
            // through getLoginType, so it has to be stored before any credentials are submitted.
            LoginManager.getInstance().prepare();
            LoginService.getInstance().setLoginType(platform);
            LoginService.getInstance().setLoginTypeName(CommonUtils.toPlatformName(platform));
            doPlatformLogin(platform, handler, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行第三方登录。
     * 
     * @param platform 平台标识
     * @param handler 回调触发
     */
    private static void doPlatformLogin(int platform, Handler handler, Activity activity) {
        // 获取平台名称
        String platformName = getLoginTypeName(platform);
        // LastLoginInfo records the attempted platform and clears any phone number left over from
        // an earlier SMS attempt.
        LastLoginInfo.loginType = platform;
        LastLoginInfo.phoneNumber = "";

        HashMap<String, String> params = HttpRequestFactory.mapOf("param1", platformName);
        AppUtils.trackEvent("", AppUtils.getTrackSource(), null, params);

        if ("".equals(platformName)) {
            QuickLoginLauncher.launch(activity, new PlatformLoginFailCallback(activity));
            return;
        } else if ("".equals(platformName)) {
            MessageManager.openAuthPage(activity);
            return;
        } else if ("".equals(platformName)) {
            MessageManager.openAuthPage(activity);
            return;
        }
        try {
            // The platform object is looked up by the name from getLoginTypeName, so that mapping
            // and MessageManager's names must agree.
            ActivityResultListener loginPlatform = MessageManager.getPlatform(platformName);
            // PlatformLoginHandler wraps the caller's Handler so the authorization outcome is
            // delivered there.
            loginPlatform.setListener(new PlatformLoginHandler(handler));
            // A LoginPlatformActivity keeps a reference to the platform listener; any other
            // activity type still gets authorize() but holds no such reference.
            if (activity instanceof LoginPlatformActivity) {
                ((LoginPlatformActivity) activity).setActivityResultListener(loginPlatform);
            }
            // Authorization starts last, after the listener and the activity hookup are already in
            // place.
            loginPlatform.authorize(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取登录类型名字。
     * 
     * @param platform 平台标识
     * @return 登录类型名字
     */
    public static String getLoginTypeName(int platform) {
        // Codes 0, 1, 2 and 4 have fixed names, 3 and -2 share one value, and any other code, for
        // example 5 or 6, yields "none".
        if (platform == 0) {
            return "QQ";
        } else if (platform == 1) {
            return "WeixinNew";
        } else if (platform == 2) {
            return "SinaWeibo";
        } else if (platform == 3) {
            return "";
        } else if (platform == 4) {
            return "Mobile";
        } else if (platform == -2) {
            return "";
        } else {
            return "none";
        }
    }

    /**
     * 存储登陆信息。包括头像，昵称，登陆类型，用户信息，账户信息。
     * 
     * @param account account
     * @param platform 平台渠道号
     */
    public static void saveLoginInfo(Account account, int platform) {
        // 存储头像
        PreferenceUtils.putString(AppContext.getInstance().getContext().getApplicationContext(), "user_hear_icon_url",
            account.getUser().getFullAvatar());
        // 存储昵称
        PreferenceUtils.putString(AppContext.getInstance().getContext().getApplicationContext(), "user_hear_user_name",
            account.getUser().getNickname());
        // 保存当前的登录类型
        PreferenceUtils.putInt(AppContext.getInstance().getContext().getApplicationContext(), "last_login_type",
                platform);
        // The encrypted file copy is written only when external storage reports "mounted". The
        // account JSON goes under "newlogin" and the user JSON under "login". Any failure is
        // printed and does not stop the rest of the save. Both account and account.getUser() must
        // be non-null, because the preference writes above already dereference them.
        try {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                String cachePath = StoragePaths.rootPath + "" ;
                String dataJson = JsonUtil.toJson(account);
                String userJson = JsonUtil.toJson(account.getUser());
                String encodeData = PreferenceUtils.encrypt(dataJson, PreferenceUtils.buildKey(""));
                String encodeUserData = PreferenceUtils.encrypt(userJson, PreferenceUtils.buildKey(""));
                CacheUtils.save(encodeData, cachePath, "newlogin");
                CacheUtils.save(encodeUserData, cachePath, "login");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // User properties are updated from the same account after the preferences and the cache
        // are written.
        UserPropertyHelper.getInstance().update(account);
        // Preference uploads need a token. The attribute comes from ApplicationState, with the
        // cached "new_user_attribute" object as fallback, and gender and category are each posted
        // only while their posted flag is false.
        if (account.getToken() != null) {
            NewUserAttribute newUserAttribute = ApplicationState.getInstance().getNewUserAttribute();
            if (newUserAttribute == null) {
                newUserAttribute = (NewUserAttribute) CacheUtils.readObject("new_user_attribute");
            }
            if (newUserAttribute != null) {
                if (!newUserAttribute.isPostGender()) {
                    // 提交性别偏好
                    UserPreferenceUploader.create(newUserAttribute, account.getToken()).postGender();
                }
                if (!newUserAttribute.isPostLikeCate()) {
                    // 提交标签偏好
                    UserPreferenceUploader.create(newUserAttribute, account.getToken()).postLikeCategory();
                }
            }
        }

        // The session is marked as logged in only after every persistence step above has run.
        UserSession.getInstance().markLogin(account);
    }

    /**
     * 用户登录成功。
     * 
     * @param account 用户账户
     * @param platform 登录平台
     * @param activity 当前界面
     */
    public static void handleLoginSuccess(final Account account, final int platform, final Activity activity) {
        // The login screen's static dialog flag is reset before anything else runs.
        ZssqLoginActivity.dialogShown = false;
        //记录是新用户还是老用户
        if(activity instanceof ZssqLoginActivity && !TextUtils.isEmpty(activity.getIntent().getStringExtra("KEY_FROM")) && "newUser".equals(activity.getIntent().getStringExtra("KEY_FROM"))) {
            LoginFlowRecorder.getInstance().recordNewUserLogin();
        } else {
            LoginFlowRecorder.getInstance().recordLogin();
        }
        ReaderUtils.setLoginChanged(activity, true);
        HashMap<String, String> params = new HashMap<>();
        // param2 is "2" only for a registered account whose user has an id; a null account or a
        // login without registration gives "1".
        if (null != account && account.isRegister() && null != account.getUser().getId()) {
            params.put("param2", "2");
        } else {
            params.put("param2", "1");
        }

        // Each case fills param1 and eventLoginType separately, so some cases set only one. Case 0
        // sets both to "QQ"; cases 3 and 4 each leave one of the two untouched; -2 and the default
        // add no param1.
        String eventLoginType = "";
        switch (platform) {
            case -2:
                eventLoginType = "";
                break;
            case 0:
                params.put("param1", "QQ");
                eventLoginType = "QQ";
                break;
            case 1:
                params.put("param1", "");
                eventLoginType = "";
                break;
            case 2:
                params.put("param1", "");
                eventLoginType = "";
                break;
            case 3:
                params.put("param1", "");
                break;
            case 4:
                eventLoginType = "";
                break;
            case 5:
                params.put("param1", "");
                eventLoginType = "";
                break;
            case 6:
                params.put("param1", "sec_verify");
                eventLoginType = "";
                break;
            default:
                eventLoginType = "";
                break;
        }
        AppUtils.trackEvent("", AppUtils.getTrackSource(), null, params);

        if (account != null && !account.isRegister()) { //不为注册用户，即认为是登陆行为
            EventProperties properties = EventProperties.create();
            properties.putBoolean("is_success", Boolean.TRUE);
            properties.putString("login_type", eventLoginType);
        }

        // The crash-report user id comes from the global AppUtils account, not from the parameter,
        // and is set only when that account, its user and the HTTP token are all present.
        if (AppUtils.getAccount() != null && AppUtils.getAccount().getUser() != null && HttpRequestFactory.getToken() != null) {
            String uid = AppUtils.getAccount().getUser().getId();
            CrashReport.setUserId(uid);
            TextUtils.isEmpty(uid);
        }

        //统计用户信息
        if (account != null) {
            // First-channel user properties are set only on registration; a plain login just logs
            // the login event.
            if (account.isRegister()) {
                AppLogTracker.logEvent(2,
                        AppLogTracker.getLogParam()); // 注册
                HashMap<String, Object> eventProperty = new HashMap<>();
                eventProperty.put("first_channel_name", ChannelInfo.getChannelName());
                eventProperty.put("first_channel_id", ChannelInfo.getChannelId());
                eventProperty.put("first_platform", "2");
                eventProperty.put("first_product_line", "1001");
                DeviceInfoHelper.setUserProperties(eventProperty);

            } else {
                AppLogTracker.logEvent(3,
                        AppLogTracker.getLogParam()); // 登录
            }
        }
        // 激活上报
        ActivationReporter.report(true);

        // The entry point saved in LoginEntryHolder decides the follow-up screen: the welfare
        // dialog, the pay activity, or the home screen opened on tab index 3. A null or unmatched
        // name opens nothing.
        final InsideLinkType insideLinkType = LoginEntryHolder.getInstance().getInsideLinkType();
        if (insideLinkType != null) {
            final String insideLink = insideLinkType.getName();
            if (TextUtils.equals(InsideLinkType.WELFARE.getName(), insideLink)) {
                // 福利中心
                NewUserWelfareHelper.show(activity, -99, false, null, -1, -1);
            } else if (TextUtils.equals(InsideLinkType.CHARGE.getName(), insideLink)) {
                // 充值中心
                IntentBuilder intentBuilder = new IntentBuilder();
                intentBuilder.setClass(activity, UnitePayActivity.class);
                activity.startActivity(intentBuilder.build());
            } else if (TextUtils.equals(InsideLinkType.MINE.getName(), insideLink)) {
                final Intent intent = HomeActivity.createIntent(activity);
                intent.putExtra("home_tab_index", 3);
                intent.putExtra("extra_select_specific_pager", true);
                activity.startActivity(intent);
            }
        }

        // Red-packet popup state is reset before the login guide below runs with the login source.
        RedPacketPopupState.reset();

        // The source is read here because LoginEntryHolder is cleared at the end of this method.
        // The same value goes to the task guide (passed with 1000L) and to the posted event.
        final LoginConstants.Source source = LoginEntryHolder.getInstance().getSource();

        LoginGuideHelper.INSTANCE.doneNewTaskAfterLogin(source, 1000L);
        // 登录成功后通知其他界面更新
        LoginSuccessEvent loginEvent = new LoginSuccessEvent(account);
        loginEvent.setSource(source);
        // The event is posted after its source is set, so subscribers can tell where the login
        // started.
        EventBus.getInstance().post(loginEvent);

        PreferenceUtils.showToast(activity, "", Toast.LENGTH_SHORT);
        // LoginService is told of the success only when an account object exists.
        if (account != null) {
            LoginService.getInstance().onLoginSuccess(account);
        }
        AppUtils.requestFeature(account.getToken(), "fl-open");
        ProfileLoader.load();
        // 请求任务信息
        RedPacketTaskHelper.INSTANCE.updateTaskList();
        // 登录成功请求红包信息
        RedPacketTaskHelper.INSTANCE.refreshWithdrawTasks();

        // 登录成功从云端拉阅读时长
        ReadTimeManager.getInstance().syncFromCloud(false, true);

        SplitConfigFetcher.fetch();

        AudioPaidChecker.getInstance().checkPaid();

        DeepLinkTracker.handlePendingLink();

        // 首次登录上报PushId
        String userId = AppUtils.getUserId();
        // Push-id reporting is gated by the "AuthLoginPushUser" preference, which stores the user
        // id followed by "+true". For example, a stored "123+true" skips this block for user "123"
        // but runs it for user "456". The block rewrites the value, refreshes read time, and
        // reports only when both the push id and the user id are non-empty.
        String pushUserId = PreferenceUtils.getString(AppContext.getInstance().getContext().getApplicationContext(),
                "AuthLoginPushUser", "");
        if ("".equals(pushUserId) || !pushUserId.contains(userId)) {
            PreferenceUtils.putString(AppContext.getInstance().getContext().getApplicationContext(),
                    "AuthLoginPushUser",
                    AppUtils.getUserId() + "+true");
            ReadTimeManager.getInstance().refresh();
            String pushId = PreferenceUtils.getString(activity, "", "");
            if (!TextUtils.isEmpty(pushId) && !TextUtils.isEmpty(userId)) {
                PushIdReporter.report(userId, pushId);
            }
        }

        // 登录完成Finish界面
        finishLoginActivity(activity);
        // Clearing the holder keeps a later login from reusing this source and inside link.
        LoginEntryHolder.clear();
        BookInfoService.getInstance().loadDetailConfig();
    }

    /**
     * 登录完成后关闭登录界面
     * 
     * @param activity activity
     */
    public static void finishLoginActivity(Activity activity) {
        // Only a ZssqLoginActivity is finished. When its keyFrom is "newUser", the new-user
        // welfare step runs first; other activities are left open.
        if (activity instanceof ZssqLoginActivity) {
            if ("newUser".equals(((ZssqLoginActivity) activity).keyFrom)) {
                NewUserWelfareHelper.onNewUserLoginFinished(activity);
            }
            activity.finish();
        }
    }

    /**
     * 处理用户登录成功
     */
    public static void handleLoginResult(final Account account, final int loginWay, final Activity activity) {
        // Results are applied only for a live ZssqLoginActivity; a finishing or destroyed screen
        // drops the result without saving anything.
        if(!(activity instanceof ZssqLoginActivity) ){
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // User caches are cleared before saveLoginInfo, so the new account is not mixed with the
        // previous user's cached state.
        AppUtils.resetUserCache();
        UserStateCache.clear();
        saveLoginInfo(account, loginWay);
        SyncTrigger.syncAll();

        // The rest of the success handling is deferred to ConvertHelper's runWhenReady instead of
        // running inline.
        ConvertHelper.getInstance().runWhenReady(new LoginSuccessRunnable(account, loginWay, activity));

    }

    /**
     * 统计登陆失败
     * 
     * @param loginPlatform loginPlatform
     * @param errorCode errorCode
     */
    public static void recordLoginFailure(int loginPlatform, String errorCode) {
        String eventLoginType;
        // Platforms 5 and 6 share one branch here, although handleLoginSuccess treats them
        // separately.
        switch (loginPlatform) {
            case -2:
                eventLoginType = "";
                break;
            case 0:
                eventLoginType = "QQ";
                break;
            case 1:
                eventLoginType = "";
                break;
            case 2:
                eventLoginType = "";
                break;
            case 3:
                eventLoginType = "";
                break;
            case 4:
                eventLoginType = "";
                break;
            case 5:
            case 6:
                eventLoginType = "";
                break;
            default:
                eventLoginType = "";
                break;
        }

        String errorReason = ""; //错误意义
        // Codes are matched by substring and in this order, so a code containing both
        // "INVALID_CODE" and "BANNED_USER" is classed as a parameter error. errorCode must be
        // non-null; both callers check it with isEmpty first.
        if (errorCode.contains("INVALID_PARAMS") || errorCode.contains("INVALID_CODE")) { //参数错误
            errorReason = "";
        } else if (errorCode.contains("AUTHENTICATION_FAILED")) { //平台授权失败
            errorReason = "第三方平台验证失败";
        } else if (errorCode.contains("BANNED_USER")) {
            errorReason = "";
        } else if (errorCode.contains("Wating_Login_Off")) {
            errorReason = "注销账号后登陆";
        } else { //下面是其他类型
            // Unrecognised codes are passed through joinUrl, so the raw code is kept inside the
            // reason.
            errorReason = HttpRequestFactory.joinUrl("", errorCode);
        }
        EventProperties properties = EventProperties.create();
        properties.putBoolean("is_success", Boolean.FALSE);
        properties.putString("login_type", eventLoginType);
        properties.putString("error_reason", errorReason);
    }


    /**
     * 登陆返回码处理。
     * 
     * @param errorCode errorCode
     */
    public static void handleLoginError(final Account account, final Activity activity, int loginPlatform,
        String errorCode) {
        // With no account there is no code to inspect, so the method shows a generic toast and
        // finishes the screen. The failure is recorded only when a non-empty errorCode was passed.
        if (account == null) {
            PreferenceUtils.showToast("");
            finishLoginActivity(activity);
            if (!TextUtils.isEmpty(errorCode)) {
                // 记录登录失败
                recordLoginFailure(loginPlatform, errorCode);
            }
            return;
        }

        // The failure is recorded from the account's own code, and the branches below match that
        // code exactly, unlike the substring checks in recordLoginFailure.
        if (!TextUtils.isEmpty(account.getCode())) {
            recordLoginFailure(loginPlatform, account.getCode());
        }
        String code = account.getCode();

        // A pending-deletion account gets a cancel dialog only when it also carries a token;
        // without a token it falls through to the final generic toast. The token goes to the
        // confirm listener.
        if ("Wating_Login_Off".equals(code) && !TextUtils.isEmpty(account.getToken())) {
            String tokenStr = account.getToken();
            // The loading indicator is hidden first so it does not stay over the dialog.
            setLoadingVisible(false, activity);
            final AlertDialog dialogCommon = new AlertDialog.Builder(activity, R.style.dialogNoBg).create();
            View viewCommon = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_logout, null, false);
            TextView btnCancelView = (TextView) viewCommon.findViewById(R.id.tv_cancel);
            TextView btnLoginView = (TextView) viewCommon.findViewById(R.id.tv_confirm);

            btnCancelView.setOnClickListener(new CancelLogoutClickListener(dialogCommon, activity));
            btnLoginView.setOnClickListener(new ConfirmLogoutClickListener(dialogCommon, tokenStr, activity));
            dialogCommon.show();
            // The custom view is set after show(), because AlertDialog installs its own layout
            // when first shown and would replace a view set earlier.
            dialogCommon.setContentView(viewCommon);
            AppUtils.trackEvent("97", AppUtils.getTrackSource(), null, new HashMap<String, String>());
            return;
        } else if ("INVALID_PARAMS".equals(code)
                || "INVALID_CODE".equals(code)) {
            PreferenceUtils.showToast("");
        } else if ("AUTHENTICATION_FAILED".equals(code)) {
            PreferenceUtils.showToast(activity.getResources().getString(R.string.auth_invalid));
        } else if ("BANNED_USER".equals(code)) {
            PreferenceUtils.showToast("");
        } else if ("BANNED_PLATFORM".equals(code)) {
            PreferenceUtils.showToast("新用户暂不支持微博登录哦~");
        } else {
            PreferenceUtils.showToast("");
        }
    }


    /**
     * 显示隐藏登录的Loading提示。
     * 
     * @param showLoading show or hide
     */
    public static void setLoadingVisible(boolean showLoading,Activity activity) {
        // A null, finishing or destroyed activity is skipped. runOnUiThread lets the method be
        // called from worker threads.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (showLoading) {
            activity.runOnUiThread(new ShowLoginLoadingRunnable(activity));
        } else {
            activity.runOnUiThread(new HideLoginLoadingRunnable(activity));
        }
    }

    /**
     * 账号登录
     *
     * @param activity 调用登录的activity
     * @param mobile 手机号码
     * @param psw 密码
     */
    public static void loginWithPhoneInLogin(Activity activity, String mobile, String psw) {

        // Only a live ZssqLoginActivity can submit a password login. The login type comes from
        // LoginService, as set by an earlier startPlatformLogin or loginWithSmsCode.
        if(!(activity instanceof ZssqLoginActivity) ){
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(psw)) {
            LoginService.getInstance().login(LoginService.getInstance().getLoginType(), mobile, psw, new LoginCallback(null, activity));
            return;
        }
        // Empty input ends the screen with result code 1 instead of submitting.
        PreferenceUtils.showToast(activity, "", Toast.LENGTH_SHORT);
        activity.setResult(1);
        activity.finish();
    }

    /**
     * 第三方登录
     *
     * @param activity 调用登录的activity
     * @param uid 第三方返回的用户Id
     * @param token 第三方返回的用户Token
     * @param gender 性别
     * @param nickName 昵称
     */
    public static void loginWithPlatform(Activity activity, String uid, String token, String gender, String nickName) {
        // The activity must be non-null, since it is dereferenced without a check.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            LoginCallback loginCallback = new LoginCallback(null, activity);
            // Third-party credentials are always sent under platform -2, and LastLoginInfo is set
            // to match.
            LastLoginInfo.loginType = -2;
            LastLoginInfo.phoneNumber = "";
            LoginService.getInstance().loginWithThirdParty(LoginHelper.getLoginTypeName(-2), uid, token, gender, nickName, loginCallback);
            return;
        }
        // Like the password path, a missing uid or token finishes the screen with result code 1.
        PreferenceUtils.showToast(activity, "", Toast.LENGTH_SHORT);
        activity.setResult(1);
        activity.finish();
    }



    /**
     * 一键登录
     */
    public static void loginWithPhoneFree(Activity activity, String uid, String token) {
        // Unlike the two methods above, empty input here only shows a toast and leaves the
        // activity open.
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            LoginService.getInstance().login(LoginService.getInstance().getLoginType(), uid, token, new LoginCallback(null, activity));
            return;
        }
        PreferenceUtils.showToast(activity, "", Toast.LENGTH_SHORT);
    }

    /**
     * 验证码登录
     *
     * @param activity 调用登录的activity
     * @param mModifyPhone 手机号码
     * @param mModifyPsw 验证码
     * @param from from
     */
    public static void loginWithSmsCode(Activity activity, EditText mModifyPhone,
                                        EditText mModifyPsw, String from) {

        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (mModifyPhone == null || mModifyPsw == null) {
            return;
        }

        // LastLoginInfo gets type 4 and the typed number before validation, so a rejected number
        // is still recorded there.
        LastLoginInfo.loginType = 4;
        String phoneNumber = HttpRequestFactory.getText(mModifyPhone);
        String code = HttpRequestFactory.getText(mModifyPsw);
        LastLoginInfo.phoneNumber = phoneNumber;

        // The phone number is validated before the code, so bad input in both fields only reports
        // the number.
        if (TextUtils.isEmpty(phoneNumber) || !PhoneCodeHelper.isPhoneNumber(phoneNumber)) {
            PreferenceUtils.showToast(activity, "请输入合法的手机号！", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            PreferenceUtils.showToast(activity, "", Toast.LENGTH_SHORT);
            return;
        }

        HashMap<String, String> params = HttpRequestFactory.mapOf("param1", phoneNumber);
        AppUtils.trackEvent("", AppUtils.getTrackSource(), null, params);

        // LoginService's type is set to 4 only after both inputs pass validation.
        LoginService.getInstance().setLoginType(4);
        LoginService.getInstance().setLoginTypeName(CommonUtils.toPlatformName(4));
        // A non-cancelable progress dialog is created and handed to LoginCallback; this is the
        // only login path here that passes a dialog instead of null.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.login_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        LoginService.getInstance().loginWithSmsCode(phoneNumber, code, from, new LoginCallback(progressDialog, activity));
    }

    /**
     * 设置用户协议超链接。
     */
    public static void setupAgreementText(Context context, TextView tvAgreement, int color) {
        try {
            // A transparent highlight hides the tap colour that ClickableSpan text would otherwise
            // show.
            tvAgreement.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            tvAgreement.setText("已阅读并同意饕餮小说");
            SpannableString agreement = new SpannableString("《用户协议》");
            ClickableSpan clickableSpan = new UserAgreementSpan(context,color);
            // Each span covers its whole appended segment, so the full link text is clickable.
            agreement.setSpan(clickableSpan, 0, agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAgreement.append(agreement);
            tvAgreement.append("");
            SpannableString privateProtect = new SpannableString("");
            ClickableSpan privacyClick = new PrivacyPolicySpan(context, color);
            privateProtect.setSpan(privacyClick, 0, privateProtect.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAgreement.append(privateProtect);
            tvAgreement.append("");
            SpannableString authDeclare = new SpannableString("");
            ClickableSpan authClick = new InfringementComplaintSpan(context, color);
            authDeclare.setSpan(authClick, 0, authDeclare.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAgreement.append(authDeclare);
            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Resources.NotFoundException exp) {
            exp.printStackTrace();
        }
    }

    /**
     * 读取上次的登录类型
     *
     * @return 上次的登录类型，没有记录时返回99
     */
    public static int getLastLoginType() {
        // The stored value defaults to -1 when absent. -2 is returned as is, any other negative
        // becomes 99 (so a missing entry gives 99), and non-negative values pass through.
        int loginType = PreferenceUtils
                .getInt(AppContext.getInstance().getContext().getApplicationContext(), "last_login_type",
                        -1);
        if (loginType == -2) {
            return -2;
        } else if (loginType < 0) {
            return 99;
        } else {
            return loginType;
        }
    }

    /**
     * Returns the nickname saved by saveLoginInfo, or an empty string if none was saved.
     */
    public static String getLastUserName() {
        return PreferenceUtils
                .getString(AppContext.getInstance().getContext().getApplicationContext(), "user_hear_user_name", "");
    }

    /**
     * Returns the avatar URL saved by saveLoginInfo, with the same empty-string default.
     */
    public static String getLastUserIcon() {
        return PreferenceUtils
                .getString(AppContext.getInstance().getContext().getApplicationContext(), "user_hear_icon_url", "");
    }

    /**
     * Uses the pre-login wording of the toast.
     */
    public static boolean isAgreementChecked(CheckBox cbox) {
        return checkAgreement(cbox, false);
    }

    /**
     * The checkbox must be non-null. When it is unchecked, a toast is shown and false is returned;
     * isAfterLogin only changes the toast wording.
     */
    public static boolean checkAgreement(CheckBox cbox, boolean isAfterLogin) {
        if (!cbox.isChecked()) {
            if (isAfterLogin) {
                PreferenceUtils.showToast("请勾选同意《用户协议》和《用户隐私保护政策》《侵权申诉》后登录");
            } else {
                PreferenceUtils.showToast("请在上方勾选同意《用户协议》和《用户隐私保护政策》《侵权申诉》后登录");
            }
            return false;
        }
        return true;
    }
}
