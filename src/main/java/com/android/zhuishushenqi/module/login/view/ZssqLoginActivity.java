/*
 * Runs the login screen, which offers three views: a card that repeats the user's last login, a
 * phone form with an SMS code, and a one-button panel, plus a row of platform icons. Platform
 * logins go through LoginHelper.startPlatformLogin with this activity's Handler, and the outcome
 * comes back as a Message to handleMessage. Other outcomes arrive as event-bus events
 * (onHuaweiLoginEvent, onWXLoginResult) or through onActivityResult, which hands each result on to
 * the registered ActivityResultListener. Phone login uses text watchers that enable the buttons,
 * LoginPresenter to send the code, and PhoneCodeHelper, which drives showCountdown. The flag
 * showingPrevLogin decides whether Back returns to the card or closes the screen. finish and
 * onDestroy release the presenter, the platform listeners and the handler.
 */
package com.android.zhuishushenqi.module.login.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.zhuishushenqi.base.HttpCacheInitializer;
import com.android.zhuishushenqi.model.event.WXLoginResultEvent;
import com.android.zhuishushenqi.module.login.LoginConstants;
import com.android.zhuishushenqi.module.login.LoginManager;
import com.android.zhuishushenqi.module.login.agreement.LoginHelper;
import com.android.zhuishushenqi.module.login.agreement.LoginPlatformActivity;
import com.android.zhuishushenqi.module.login.agreement.LoginPresenter;
import com.android.zhuishushenqi.module.login.agreement.LoginEntryHolder;
import com.android.zhuishushenqi.module.login.callback.LoginCallbacks;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.IntentBuilder;
import com.sollalix.zhuishushenqi.channel.ChannelInfo;
import com.sollalix.zhuishushenqi.community.base.BaseActivity;
import com.sollalix.zhuishushenqi.event.CloseLoginEvent;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.event.HuaweiLoginEvent;
import com.sollalix.zhuishushenqi.message.platform.MessageManager;
import com.sollalix.zhuishushenqi.model.InsideLinkType;
import com.sollalix.zhuishushenqi.pay.huaweipay.HuaweiAccountHelper;
import com.sollalix.zhuishushenqi.pay.huaweipay.HuaweiPayManager;
import com.sollalix.zhuishushenqi.plugin.auth.base.ActivityResultListener;
import com.sollalix.zhuishushenqi.plugin.social.wechat.model.SocialLoginUserInfo;
import com.sollalix.zhuishushenqi.push.PushManager;
import com.sollalix.zhuishushenqi.ui.dialog.ZsDialogActivity;
import com.sollalix.zhuishushenqi.ui.newuserwelfare.NewUserWelfareHelper;
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.Logger;
import com.sollalix.zhuishushenqi.util.PhoneCodeHelper;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.rom.RomInfo;
import com.zhuishushenqi.R;

import de.hdodenhof.circleimageview.CircleImageView;

import lib.base.app.AppContext;
import lib.base.image.ImageLoader;
import common.base.net.http.HttpRequestFactory;
import org.greenrobot.eventbus.Subscribe;
import lib.stats.core.event.login.LoginTracker;

import java.io.IOException;
import java.util.HashMap;

/**
 * As Handler.Callback it receives platform login results, and as OnClickListener it serves every
 * button on the screen. Through the PhoneCodeListener and LoginEventListener callbacks it gets SMS
 * errors and countdown ticks. As LoginPlatformActivity it accepts a listener that onActivityResult
 * forwards results to.
 */
@NBSInstrumented
public class ZssqLoginActivity extends BaseActivity implements Handler.Callback, View.OnClickListener,
        PhoneCodeHelper.PhoneCodeListener, LoginCallbacks.LoginEventListener, LoginPlatformActivity {

    private ConstraintLayout defaultContainer;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeButton;
    private Button phoneLoginButton;
    private LoginIconView qqIcon;
    private LoginIconView weixinIcon;
    private LoginIconView otherIcon;
    private LoginIconView huaweiIcon;
    private LoginIconView phoneIcon;
    private TextView agreementText;
    private AppCompatCheckBox agreementCheckBox;
    private ConstraintLayout phoneLoginContainer;
    private LinearLayout weixinLoginContainer;
    private RelativeLayout weixinLoginButton;
    /**
     * Built in initAllWidget and passed to every startPlatformLogin call, so platform results
     * arrive in handleMessage. onDestroy sets it to null.
     */
    private Handler handler;
    private PhoneCodeHelper phoneCodeHelper;
    /**
     * Holds at most one listener; a later setActivityResultListener call replaces it.
     * onActivityResult calls it after its own handling of the Huawei request codes.
     */
    private ActivityResultListener activityResultListener;
    private ConstraintLayout perLoginLayout;
    private CircleImageView userHeadImage;
    private Button preLoginButton;
    private TextView perLoginUserText;
    private Button userChangeButton;
    private LoginIconView sinaIcon;
    private TextView closeButton;
    /**
     * Created and started at the end of initAllWidget. The get-code and phone-login clicks use it,
     * and finish and onDestroy release it after a null check.
     */
    private LoginPresenter loginPresenter;
    /**
     * Set when the last-login card is shown at start and when the change-user button opens the
     * default panel. While it is true, a Back press shows the card again and clears the flag
     * instead of closing.
     */
    private boolean showingPrevLogin = false;
    /**
     * Read from the "from" extra. The value "sdklogin" makes finish send a broadcast.
     */
    private String fromSource;
    /**
     * Read from the "KEY_FROM" extra. When it equals "newUser", the cancel, failure and back paths
     * call NewUserWelfareHelper.handleLoginExit before leaving.
     */
    public String keyFrom;
    /**
     * Static, so it keeps its value across instances of this class in the process. Once launch()
     * has opened the dialog activity, it opens this activity directly on every later call.
     */
    public static boolean dialogShown;
    /**
     * Enables the get-code button once the phone field holds 11 or more characters. For example,
     * "1380013" (7 chars) keeps it disabled. Only the length is checked here; the number format is
     * checked on click through PhoneCodeHelper.isPhoneNumber.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads the field itself rather than the callback's charSequence, so the check sees
            // the field's current text.
            String input = HttpRequestFactory.getText(phoneEdit);
            if (TextUtils.isEmpty(input)) {
                disableGetCodeButton();
            } else {
                if (input.length() >= 11) {
                    enableGetCodeButton(ZssqLoginActivity.this);
                } else {
                    disableGetCodeButton();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    /**
     * Enables the login button once the code field holds 4 or more characters. Emptying the field
     * or dropping below 4 disables the button again.
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String input = HttpRequestFactory.getText(codeEdit);
            if (TextUtils.isEmpty(input)) {
                disableLoginButton();
            } else {
                if (input.length() >= 4) {
                    enableLoginButton(ZssqLoginActivity.this);
                } else {
                    disableLoginButton();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Static and takes the activity as a parameter; it is called from the anonymous watcher with
     * ZssqLoginActivity.this. It only changes the enabled state and text colour.
     */
    static void enableGetCodeButton(ZssqLoginActivity zssqLoginActivity) {
        zssqLoginActivity.getCodeButton.setEnabled(true);
        zssqLoginActivity.getCodeButton.setTextColor(zssqLoginActivity.getResources()
                .getColor(R.color.login_getcode_textcolor));
    }


    /**
     * Counterpart of disableLoginButton. It swaps in a different background drawable and text
     * colour, then enables the button, so the button's look and state change together.
     */
    static void enableLoginButton(ZssqLoginActivity zssqLoginActivity) {
        zssqLoginActivity.phoneLoginButton.setBackground(zssqLoginActivity.getResources()
                .getDrawable(R.drawable.last_login_bg_red_21));
        zssqLoginActivity.phoneLoginButton.setTextColor(zssqLoginActivity.getResources()
                .getColor(R.color.login_btn_textcolor));
        zssqLoginActivity.phoneLoginButton.setEnabled(true);
    }
    /**
     * Builds an intent with no extras. A screen opened this way therefore reads null for "from",
     * "KEY_FROM" and the source extras.
     */
    public static Intent getStartIntent(Context context) {
        IntentBuilder intentBuilder = new IntentBuilder();
        intentBuilder.setClass(context, ZssqLoginActivity.class);
        return intentBuilder.build();
    }
    /**
     * Greys out the get-code button. It is called at setup and by phoneWatcher while the number is
     * shorter than 11 characters.
     */
    private void disableGetCodeButton() {
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(getResources().getColor(R.color.login_getcode_disable_textcolor));
    }

    /**
     * Restores the disabled look and state. It is called at setup and whenever the code field
     * holds fewer than 4 characters.
     */
    private void disableLoginButton() {
        phoneLoginButton.setBackground(getResources().getDrawable(R.drawable.phone_login_bg_red_24));
        phoneLoginButton.setTextColor(getResources().getColor(R.color.login_btn_disable_textcolor));
        phoneLoginButton.setEnabled(false);
    }

    /**
     * Always hides the last-login card and shows the default container, then picks one of two
     * modes. In each mode the icon for the current mode is hidden, so the icon row offers only the
     * other one. For example, showPhoneLogin=true shows the phone form, hides the phone icon and
     * shows the weixin icon; false does the reverse.
     */
    private void showLoginPanel(boolean showPhoneLogin) {
        perLoginLayout.setVisibility(View.GONE);
        defaultContainer.setVisibility(View.VISIBLE);
        if (showPhoneLogin) {
            phoneLoginContainer.setVisibility(View.VISIBLE);
            weixinLoginContainer.setVisibility(View.GONE);
            phoneIcon.setVisibility(View.GONE);
            weixinIcon.setVisibility(View.VISIBLE);
            getApplicationContext();
        } else {
            phoneLoginContainer.setVisibility(View.GONE);
            weixinLoginContainer.setVisibility(View.VISIBLE);
            phoneIcon.setVisibility(View.VISIBLE);
            weixinIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the target activity. If dialog login is enabled and no dialog has been shown yet, it
     * opens ZsDialogActivity and sets dialogShown. Otherwise, and on every later call, it opens
     * this activity.
     */
    public static void launch(Context context) {
        Intent intent;
        if (AppUtils.isDialogLoginEnabled() && !dialogShown) {
            intent = new Intent(context, ZsDialogActivity.class);
            dialogShown = true;
        } else {
            intent = new Intent(context, ZssqLoginActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * Calls super.finish first, then releases the presenter. When the screen was opened with
     * from="sdklogin", it also sends a broadcast so the caller learns the login screen has closed.
     */
    @Override
    public void finish() {
        super.finish();
        if (loginPresenter != null) {
            loginPresenter.release();
        }
        if (TextUtils.equals(fromSource, "sdklogin")) {
            sendBroadcast(new Intent().setAction("com.lianyou.openplatform.login.action"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    /**
     * Called for each Message that the platform login posts to handler. The loading view is hidden
     * first for every message, and message.obj must be an ActivityResultListener. arg1 1 logs in
     * with that listener's openId and access token. arg1 2 (failure) and 3 (cancel) show a toast
     * with the platform name, set result 1, run the new-user exit hook when keyFrom is "newUser",
     * and finish. Any other arg1 only hides the loading view. Returning false leaves the message
     * unconsumed by this callback.
     */
    @Override
    public boolean handleMessage(Message message) {
        LoginHelper.setLoadingVisible(false, ZssqLoginActivity.this);
        ActivityResultListener listener = (ActivityResultListener) message.obj;
        switch (message.arg1) {
            case 1:
                LoginHelper.loginWithPhoneFree(ZssqLoginActivity.this, listener.getOpenId(), listener.getAccessToken());
                break;
            case 2:
                PreferenceUtils.showToast(LoginManager.getInstance().getPlatformName() + "登录失败，建议联系客服");
                setResult(1);
                if ("newUser".equals(keyFrom)) {
                    NewUserWelfareHelper.handleLoginExit(ZssqLoginActivity.this);
                }
                finish();
                break;
            case 3:
                PreferenceUtils.showToast(LoginManager.getInstance().getPlatformName() + "登录取消");
                setResult(1);
                if ("newUser".equals(keyFrom)) {
                    NewUserWelfareHelper.handleLoginExit(ZssqLoginActivity.this);
                }
                finish();
                break;
        }
        return false;
    }

    /**
     * Sets up the whole screen. It reads the launch extras, binds the views, hides the login
     * methods that are not offered, picks the first panel from the last login type, wires the
     * listeners, and finally creates the handler, PhoneCodeHelper and presenter. The views must be
     * bound before the disable calls and the panel choice, because those touch the fields
     * directly.
     */
    @Override
    protected void initAllWidget() {
        // On API 23 and above, lets the layout extend under the status bar and asks for dark
        // status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // LoginEntryHolder is a shared singleton. Without an intent it is reset to null so that a
        // source from an earlier launch does not carry over.
        Intent intent = getIntent();
        if (intent != null) {
            fromSource = intent.getStringExtra("from");
            keyFrom = intent.getStringExtra("KEY_FROM");
            LoginEntryHolder.getInstance()
                    .setSource((LoginConstants.Source) intent.getSerializableExtra("KEY_SOURCE"));
            LoginEntryHolder.getInstance()
                    .setPushSourceType((InsideLinkType) intent.getSerializableExtra("push_source_type"));
        } else {
            LoginEntryHolder.getInstance().setSource(null);
            LoginEntryHolder.getInstance().setPushSourceType(null);
        }
        setTitle("");
        // Dims whatever lies behind the window to 0.7. Any exception in this window setup is only
        // printed, and setup goes on.
        try {
            Window mWindow = getWindow();
            WindowManager.LayoutParams mParams = mWindow.getAttributes();
            mParams.dimAmount = 0.7F;
            mWindow.setAttributes(mParams);
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay()
                    .getMetrics(dm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        closeButton = (TextView) findViewById(R.id.tv_close_cur_page);
        defaultContainer = findViewById(R.id.ll_default_container);

        weixinLoginContainer = (LinearLayout) findViewById(R.id.ll_weixin_login_container);
        weixinLoginButton = (RelativeLayout) weixinLoginContainer.findViewById(R.id.rl_weixin_login);
        weixinLoginButton.setOnClickListener(this);

        phoneLoginContainer = (ConstraintLayout) findViewById(R.id.ll_phone_login_container);
        phoneEdit = (EditText) phoneLoginContainer.findViewById(R.id.edit_phone);
        codeEdit = (EditText) phoneLoginContainer.findViewById(R.id.edit_code);
        getCodeButton = (TextView) phoneLoginContainer.findViewById(R.id.btn_get_code);
        phoneLoginButton = (Button) phoneLoginContainer.findViewById(R.id.btn_phone_login);

        perLoginLayout = findViewById(R.id.per_login_layout);
        userHeadImage = (CircleImageView) perLoginLayout.findViewById(R.id.cir_user_head);
        preLoginButton = (Button) perLoginLayout.findViewById(R.id.iv_user_prelogin);
        perLoginUserText = (TextView) perLoginLayout.findViewById(R.id.tv_per_login_user_login);
        userChangeButton = (Button) perLoginLayout.findViewById(R.id.bt_login_user_change);
        agreementCheckBox = findViewById(R.id.check_login);

        agreementText = findViewById(R.id.tv_user_agreement);
        qqIcon = findViewById(R.id.iv_qq);
        weixinIcon = findViewById(R.id.iv_weixin);
        sinaIcon = findViewById(R.id.iv_sina);
        otherIcon = findViewById(R.id.iv_other);
        huaweiIcon = findViewById(R.id.iv_huawei);
        phoneIcon = findViewById(R.id.iv_phone);

        // The help and "open" links in the default panel are hidden, although their click
        // listeners are still attached further down.
        View helpButton = findViewById(R.id.tv_login_help);
        helpButton.setVisibility(View.GONE);
        View openButton = findViewById(R.id.tv_open_help);
        openButton.setVisibility(View.GONE);

        // Starts the get-code button disabled. phoneWatcher only changes it once the user types.
        disableGetCodeButton();

        AppContext
                .getInstance()
                .getConfig();

        // 隐藏部分登录方式
        TextView expTextView = (TextView) findViewById(R.id.iv_exp);
        TextView infoTextView = (TextView) findViewById(R.id.tv_info);
        // Hides the sina and qq icons and two info views. The hidden icons still get click
        // listeners below but cannot be tapped while gone.
        PreferenceUtils.setViewVisibility(sinaIcon, View.GONE);
        PreferenceUtils.setViewVisibility(expTextView, View.GONE);
        PreferenceUtils.setViewVisibility(infoTextView, View.GONE);
        PreferenceUtils.setViewVisibility(qqIcon, View.GONE);

        disableLoginButton();

        // Types 99, 5 and 6 skip the card and open the one-button panel, and so does type 4. Every
        // other type shows the card with the avatar and a caption. For example, type 1 with a
        // stored user name builds "上次" + login_text_wechat + "登录：" + name. A type with no case of
        // its own uses the qq caption.
        int lastLoginType = LoginHelper.getLastLoginType();
        if (lastLoginType != 99 && lastLoginType != 5 && lastLoginType != 6) {
            try {
                if (lastLoginType == 4) {
                    showLoginPanel(false);
                } else {
                    perLoginLayout.setVisibility(View.VISIBLE);
                    defaultContainer.setVisibility(View.GONE);
                    // Loads the avatar only when a stored icon URL exists. Otherwise the layout's
                    // default image stays.
                    if (!TextUtils.isEmpty(LoginHelper.getLastUserIcon())) {
                        ImageLoader.getInstance()
                                .display(userHeadImage, LoginHelper.getLastUserIcon(), R.drawable.user_login_defalut_header);
                    }
                    int loginTextRes;
                    switch (lastLoginType) {
                        case -2:
                            loginTextRes = R.string.login_text_huawei;
                            break;
                        case 1:
                            loginTextRes = R.string.login_text_wechat;
                            break;
                        case 2:
                            loginTextRes = R.string.login_text_weibo;
                            break;
                        case 3:
                            loginTextRes = R.string.text_xiaomi;
                            break;
                        case 4:
                            loginTextRes = R.string.text_mobile;
                            break;
                        case 5:
                            loginTextRes = R.string.text_onekey;
                            break;
                        case 0:
                        default:
                            loginTextRes = R.string.login_text_qq;
                            break;
                    }

                    // The caption is the fixed prefix, the platform text and the fixed suffix. "："
                    // and the stored user name are added only when the name is non-empty.
                    String userInfo = new StringBuilder().append("上次")
                            .append(getResources().getString(loginTextRes))
                            .append("登录").toString();
                    if (!TextUtils.isEmpty(LoginHelper.getLastUserName())) {
                        userInfo = userInfo.concat("：").concat(LoginHelper.getLastUserName());
                    }
                    perLoginUserText.setText(userInfo);
                    // Set while the card is visible. The first Back press therefore keeps the card
                    // on screen and clears the flag, and the second Back press closes the screen.
                    showingPrevLogin = true;
                    View lastViewLoginTextButton = findViewById(R.id.last_tv_login_help);
                    lastViewLoginTextButton.setVisibility(View.GONE);
                    View lastViewOpenTextButton = findViewById(R.id.last_tv_open_help_last);
                    lastViewOpenTextButton.setVisibility(View.GONE);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showLoginPanel(false);
        }
        // Fills the agreement text view using the agreement colour. The check box next to it is
        // what the login clicks test.
        LoginHelper.setupAgreementText(ZssqLoginActivity.this, agreementText,
                getResources().getColor(R.color.login_agreement_textcolor));

        userChangeButton.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
        sinaIcon.setOnClickListener(this);
        otherIcon.setOnClickListener(this);

        phoneIcon.setOnClickListener(this);
        // The Huawei icon is the only icon checked for null before its listener is set.
        if (this.huaweiIcon != null) {
            huaweiIcon.setOnClickListener(this);
        }

        phoneLoginButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        preLoginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The watchers are attached after both buttons have been disabled, so the buttons start
        // disabled and change only with input.
        phoneEdit.addTextChangedListener(phoneWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
        phoneLoginContainer.findViewById(R.id.tv_open_help)
                .setOnClickListener(this);
        perLoginLayout.findViewById(R.id.last_tv_open_help_last)
                .setOnClickListener(this);
        // otherIcon is the button for platform type 3 in onClick. Here it may get a different
        // image depending on the ROM check below.
        AppCompatImageView xiaomiLoginButton = otherIcon;

        // 通过 MIUI 系统属性判断是否为小米系统
        boolean isMiui = true;
        // isMiui starts true and becomes false only when none of the three ro.* properties exists
        // or reading them throws IOException. If any one of them is present, the alternative icon
        // is used.
        try {
            RomInfo romInfo = RomInfo.getInstance();
            if (romInfo.getProperty("ro.miui.ui.version.code", null) == null
                    && romInfo.getProperty("ro.miui.ui.version.name", null) == null
                    && romInfo.getProperty("ro.miui.internal.storage", null) == null) {
                isMiui = false;
            }
        } catch (IOException e) {
            isMiui = false;
        }
        if (isMiui) {
            xiaomiLoginButton.setImageResource(R.drawable.ix_xiaomi_login);
        }
        // Shows the Huawei icon only when MessageManager reports Huawei support; otherwise it is
        // removed from the layout.
        PreferenceUtils
                .setViewVisibility(findViewById(R.id.iv_huawei), MessageManager.isHuaweiSupported() ? View.VISIBLE : View.GONE);
        // Forces the otherIcon button visible when the channel's manufacturer string matches; for
        // other values its visibility is left unchanged.
        if ("Xiaomi".equals(ChannelInfo.getManufacturer()) && xiaomiLoginButton != null) {
            xiaomiLoginButton.setVisibility(View.VISIBLE);
        }
        HttpCacheInitializer.getInstance().markInitialized();
        TextView loginDesc = (TextView) findViewById(R.id.login_desc);
        // Replaces every "XXXX" placeholder in the layout's description text with a fixed name.
        String modifyLoginText = loginDesc.getText()
                .toString()
                .replaceAll("XXXX", "示例阅读");
        loginDesc.setText(modifyLoginText);
        // All of these steps share one try block, so an exception in any of them skips the steps
        // after it, presenter creation included. finish and onDestroy check the presenter for
        // null.
        try {
            handler = new Handler(this);
            phoneCodeHelper = new PhoneCodeHelper(this, this);
            HashMap<String, String> data = new HashMap();
            String userId = AppUtils.getUserId();
            // Sends tracking event "L02" with the current user id and an empty data map when the
            // screen is set up.
            AppUtils.trackEvent("L02", userId, null, data);
            PushManager.handleIntent(getIntent());
            loginPresenter = new LoginPresenter();
            loginPresenter.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For Huawei support, request 1003 parses the auth intent. If authorisation succeeds and an
     * account is present, it posts a HuaweiLoginEvent, which onHuaweiLoginEvent below receives. A
     * failed task shows a toast with the ApiException status code added, and any result other than
     * RESULT_OK shows a "not authorised" toast. Request 2001 is passed to handleSignInResult.
     * After that, every result, including 1003 and 2001, also reaches activityResultListener if
     * one is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (MessageManager.isHuaweiSupported()) {
            HuaweiAccountHelper accountHelper = HuaweiPayManager.getInstance(this);
            if (requestCode == 1003) {
                if (resultCode == RESULT_OK) {
                    String tag = HuaweiPayManager.TAG;
                    Logger.debug(tag, "用户已经授权");
                    Task<AuthAccount> authTask = AccountAuthManager.parseAuthResultFromIntent(data);
                    if (authTask.isSuccessful()) {
                        Logger.debug(tag, "用户授权成功，直接返回帐号信息");
                        AbstractAuthAccount account = authTask.getResult();
                        if (account != null) {
                            // The event carries the access token, open id, display name and the
                            // avatar URI as a string.
                            EventBus.getInstance().post(new HuaweiLoginEvent(account.getAccessToken(),
                                    account.getOpenId(), account.getDisplayName(),
                                    account.getAvatarUri().toString()));
                        }
                    } else {
                        PreferenceUtils.showToast(accountHelper.getContext(),
                                HttpRequestFactory.startBuilder("华为账号授权失败")
                                        .append(((ApiException) authTask.getException()).getStatusCode())
                                        .toString(), Toast.LENGTH_SHORT);
                    }
                } else {
                    PreferenceUtils.showToast(accountHelper.getContext(), "华为账号未授权", Toast.LENGTH_SHORT);
                }
            } else if (requestCode == 2001) {
                accountHelper.handleSignInResult(resultCode, data, false);
            }
        }
        if (activityResultListener != null) {
            activityResultListener.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * If showingPrevLogin is set, it hides the default panel, shows the card and clears the flag
     * without leaving. Otherwise it posts CloseLoginEvent, runs the new-user exit hook when
     * keyFrom is "newUser", and lets the system close the activity.
     */
    @Override
    public void onBackPressed() {
        if (showingPrevLogin) {
            defaultContainer.setVisibility(View.GONE);
            perLoginLayout.setVisibility(View.VISIBLE);
            showingPrevLogin = false;
        } else {
            EventBus
                    .getInstance()
                    .post(new CloseLoginEvent());
            if ("newUser".equals(keyFrom)) {
                NewUserWelfareHelper.handleLoginExit(ZssqLoginActivity.this);
            }
            super.onBackPressed();
        }
    }

    /**
     * Dispatches on the clicked view id. Every path, early returns included, calls
     * trackViewOnClick and onClickEventExit before leaving, so each onClickEventEnter is matched
     * by one exit. The platform icons pass fixed type codes to startPlatformLogin: 0 for iv_qq, 1
     * for iv_weixin and rl_weixin_login, 2 for iv_sina and 3 for iv_other. Results come back
     * through handler to handleMessage.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View paramView) {
        NBSActionInstrumentation.onClickEventEnter(paramView, this);
        int viewId = paramView.getId();
        if (viewId == R.id.bt_login_user_change) {
            // Setting the flag before opening the default panel makes a later Back press return to
            // the last-login card.
            showingPrevLogin = true;
            showLoginPanel(false);
        } else if (viewId == R.id.iv_qq) {
            if (LoginHelper.isAgreementChecked(agreementCheckBox)) {
                LoginTracker.getInstance()
                        .trackLoginClick("QQ");
                // Only this icon and the pre-login button turn on the loading view before the
                // platform login; handleMessage hides it again.
                LoginHelper.setLoadingVisible(true, ZssqLoginActivity.this);
                LoginHelper.startPlatformLogin(ZssqLoginActivity.this, 0, handler);
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        } else if (viewId == R.id.iv_weixin) {
            if (LoginHelper.isAgreementChecked(agreementCheckBox)) {
                LoginTracker.getInstance()
                        .trackLoginClick("微信");
                LoginHelper.startPlatformLogin(ZssqLoginActivity.this, 1, handler);
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        } else if (viewId == R.id.iv_sina) {
            if (LoginHelper.isAgreementChecked(agreementCheckBox)) {
                LoginTracker.getInstance()
                        .trackLoginClick("微博");
                LoginHelper.startPlatformLogin(ZssqLoginActivity.this, 2, handler);
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        } else if (viewId == R.id.iv_other) {
            if (LoginHelper.isAgreementChecked(agreementCheckBox)) {
                LoginTracker.getInstance()
                        .trackLoginClick("小米");
                LoginHelper.startPlatformLogin(ZssqLoginActivity.this, 3, handler);
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        } else if (viewId == R.id.btn_phone_login) {
            // Uses checkAgreement(..., true) rather than isAgreementChecked. It sends the phone
            // field, the code field and the presenter's verify token to the SMS login.
            if (LoginHelper.checkAgreement(this.agreementCheckBox, true)) {
                LoginTracker.getInstance()
                        .trackLoginClick("手机验证码");
                LoginHelper.loginWithSmsCode(ZssqLoginActivity.this, phoneEdit,
                        codeEdit, loginPresenter.getVerifyToken());
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        } else if (viewId == R.id.btn_get_code) {
            // Does nothing while a countdown is running. Otherwise it attaches this activity to
            // the presenter and, if the activity is still alive, tracks "L03" and checks the
            // trimmed number. A number that passes isPhoneNumber is sent with code type 1. An
            // empty or malformed number only shows a toast, and no code is requested.
            if (!PhoneCodeHelper.isCountingDown()) {
                loginPresenter.attach(ZssqLoginActivity.this, ZssqLoginActivity.this);
                EditText numberEdit = phoneEdit;
                LoginPresenter presenter = loginPresenter;
                if (!isFinishing() && !isDestroyed()) {
                    if (numberEdit != null && presenter != null) {
                        HashMap<String, String> data = new HashMap();
                        String userId = AppUtils.getUserId();
                        AppUtils.trackEvent("L03", userId, null, data);
                        String phoneNumber = numberEdit.getText()
                                .toString()
                                .trim();
                        if (!TextUtils.isEmpty(phoneNumber) && PhoneCodeHelper
                                .isPhoneNumber(phoneNumber)) {
                            presenter.setCodeType(1);
                            presenter.setPhoneNumber(phoneNumber);
                            presenter.sendCode();
                            LoginTracker.getInstance()
                                    .trackGetCode("登录");
                        } else {
                            PreferenceUtils.showToast(this, "请输入合法的手机号！", Toast.LENGTH_SHORT);
                        }
                    }
                }
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        } else if (viewId == R.id.iv_user_prelogin) {
            LoginHelper.setLoadingVisible(true, ZssqLoginActivity.this);
            LoginHelper.startPlatformLogin(ZssqLoginActivity.this, LoginHelper.getLastLoginType(), handler);
            String loginType = "";
            switch (LoginHelper.getLastLoginType()) {
                case 1:
                    loginType = "微信";
                    break;
                case 2:
                    loginType = "微博";
                    break;
                case 3:
                    loginType = "小米";
                    break;
                case 4:
                    loginType = "手机验证码";
                    break;
                case 5:
                    loginType = "一键登录";
                    break;
                default:
                    loginType = "QQ";
                    break;
            }
            LoginTracker.getInstance()
                    .trackLoginClick(loginType);
        } else if (viewId == R.id.tv_close_cur_page) {
            // Goes through onBackPressed, so the close button follows the same flag logic as the
            // Back key.
            onBackPressed();
        } else if (viewId == R.id.tv_open_help || viewId == R.id.last_tv_open_help_last) {
            String title = "查看帮助";
            String url = "https://h5.example/public/faq/list_kf.html?cid=85dcb9f479c84d4586a84db210c6dfb1&plversion=4.48";
            startActivity(ChargeActivityLauncher.createIntent(ZssqLoginActivity.this, title, url));
        } else if (viewId == R.id.iv_huawei) {
            if (LoginHelper.isAgreementChecked(agreementCheckBox)) {
                // The Huawei login does not go through handler; its result returns through
                // onActivityResult with request code 1003 or 2001.
                MessageManager.startHuaweiLogin(this);
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        } else if (viewId == R.id.rl_weixin_login) {
            // Starts the same platform type 1 as the weixin icon, but checks the agreement with
            // checkAgreement(..., true) instead of isAgreementChecked.
            if (LoginHelper.checkAgreement(agreementCheckBox, true)) {
                LoginTracker.getInstance()
                        .trackLoginClick("微信");
                LoginHelper.startPlatformLogin(ZssqLoginActivity.this, 1, handler);
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        } else if (viewId == R.id.iv_phone) {
            // Switches the default panel into phone-form mode and leaves the card hidden.
            showLoginPanel(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Unregisters from the event bus, printing any exception. It releases the Huawei pay manager
     * and the presenter, then clears the listeners of the six named platforms so that they no
     * longer point at this activity, and drops the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus
                    .getInstance()
                    .unregister(ZssqLoginActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HuaweiPayManager.release();
        if (loginPresenter != null) {
            loginPresenter.release();
        }
        int PlatformLen = 6;
        String[] platformArray = new String[PlatformLen];
        platformArray[0] = "QQ";
        platformArray[1] = "WeixinNew";
        platformArray[2] = "SinaWeibo";
        platformArray[3] = "Xiaomi";
        platformArray[4] = "Mobile";
        platformArray[5] = "Huawei";
        // PlatformLen must match the number of names filled in above: the loop reads indices 0 to
        // 5 and calls getPlatform for each name.
        for (int i = 0; i < PlatformLen; i++) {
            MessageManager.getPlatform(platformArray[i]).setListener(null);
        }
        this.handler = null;
    }

    /**
     * Logs in only when the event, its access token and its open id are all non-null. The call
     * passes null as the third argument and the display name last. Any missing piece shows an
     * authorisation error, sets result 1 and finishes the screen.
     */
    @Subscribe
    public void onHuaweiLoginEvent(HuaweiLoginEvent event) {
        if (event != null) {
            String accessToken = event.accessToken;
            if (accessToken != null) {
                String openId = event.openId;
                if (openId != null) {
                    LoginHelper.loginWithPlatform(ZssqLoginActivity.this, openId, accessToken,
                            null, event.displayName);
                    return;
                }
            }
        }
        Toast.makeText(this, "授权异常，请重新授权", Toast.LENGTH_SHORT).show();
        setResult(1);
        finish();
    }

    /**
     * The work runs on the UI thread whatever thread delivers the event. A null event does
     * nothing. If user info is present, the login uses its open id and token; otherwise the
     * event's error message is shown as a toast.
     */
    @Subscribe
    public void onWXLoginResult(WXLoginResultEvent loginResult) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (loginResult == null) {
                    return;
                }
                SocialLoginUserInfo userInfo = loginResult
                        .getSocialLoginUserInfo();
                String errorMsg = loginResult.getErrorMsg();
                if (userInfo != null) {
                    LoginHelper.loginWithPhoneFree(ZssqLoginActivity.this, userInfo.getOpenId(),
                            userInfo.getAccessToken());
                } else {
                    PreferenceUtils.showToast(errorMsg);
                }
            }
        });
    }

    /**
     * Keeps a single reference, so each call replaces the previous listener, and onActivityResult
     * then calls the new one.
     */
    @Override
    public void setActivityResultListener(ActivityResultListener listener) {
        activityResultListener = listener;
    }

    /**
     * When tip is non-empty, a toast chosen by a case-insensitive match on the tip is posted one
     * second later. For example, "limit_5" shows the daily-limit message, and an unknown tip shows
     * nothing. In every case the code field then takes focus and the countdown starts. The
     * returned value is always false. new Handler() binds to the calling thread's looper.
     */
    @Override
    public boolean onSmsCodeError(boolean result, String tip) {
        try {
            if (!TextUtils.isEmpty(tip)) {
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        if ("UNUSUAL_USER".equalsIgnoreCase(tip)) {
                            PreferenceUtils.showToast(ZssqLoginActivity.this, "号码异常，请到公众号联系客服处理", Toast.LENGTH_LONG);
                        } else {
                            if ("INVALID_PARAMS".equalsIgnoreCase(tip)) {
                                PreferenceUtils.showToast(ZssqLoginActivity.this, "请输入合法的手机号", Toast.LENGTH_LONG);
                            } else {
                                if ("REATE_LIMITER".equalsIgnoreCase(tip)) {
                                    PreferenceUtils.showToast(ZssqLoginActivity.this, "手速太快啦，请稍后再试", Toast.LENGTH_LONG);
                                } else {
                                    if ("limit_5".equalsIgnoreCase(tip)) {
                                        PreferenceUtils.showToast(ZssqLoginActivity.this, "超过当日限额，明天再来吧", Toast.LENGTH_LONG);
                                    }
                                }
                            }
                        }
                    }

                };
                handler.postDelayed(r, 1000);
            }
            // The countdown starts whether or not a tip was given. PhoneCodeHelper then calls
            // showCountdown with the remaining seconds.
            codeEdit.requestFocus();
            PhoneCodeHelper helper = phoneCodeHelper;
            codeEdit.getText()
                    .toString()
                    .trim();
            helper.startCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void showCountdown(int sec) {
        if (getCodeButton != null) {
            try {
                if (sec > 0) {
                    getCodeButton.setText(String.valueOf(sec) + " s");
                    getCodeButton.setClickable(false);
                    getCodeButton.setEnabled(false);
                } else {
                    getCodeButton.setText("获取验证码");
                    getCodeButton.setClickable(true);
                    getCodeButton.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoginNotice(String code, String tip) {

    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(
                getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,
                getClass().getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass()
                .getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
                getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(
                getClass().getName());
        super.onStop();
    }

}
