/*
 * Drives the login activity under Robolectric: it fills the phone form, taps its buttons, and
 * checks four outcomes. These are the requests the canned server receives, the toasts, the
 * preferences written and the next activity started. Server answers are queued with answer before
 * the tap that triggers them. Each request is then read back with next, and results that arrive
 * later are polled with until. Every test opens the screen through open so that tearDown can run
 * out any code countdown, destroy the latest activity and reset the shared login state.
 */
package com.android.zhuishushenqi.module.login.view;

import static com.android.zhuishushenqi.module.login.LoginTestSupport.ACCOUNT;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.BALANCE;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.OK;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.answer;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.next;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.until;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.android.zhuishushenqi.module.login.LoginTestSupport;
import com.android.zhuishushenqi.net.TestServer;
import com.sollalix.zhuishushenqi.model.InsideLinkType;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.sollalix.zhuishushenqi.ui.recharge.unite.UnitePayActivity;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zhuishushenqi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The login screen: phone + SMS code, the agreement, the third-party entries and the last login. */
@RunWith(RobolectricTestRunner.class)
public class ZssqLoginActivityTest {
    /**
     * Overwritten by each open, so tearDown destroys only the activity opened last; a test that
     * opens twice destroys the first one itself.
     */
    private ActivityController<ZssqLoginActivity> controller;

    /**
     * setup runs the activity through create, start and resume, so its views can be found and
     * clicked at once.
     */
    private ZssqLoginActivity open(Intent intent) {
        controller = Robolectric.buildActivity(ZssqLoginActivity.class, intent).setup();
        return controller.get();
    }

    private ZssqLoginActivity openPhoneForm(String phone, String code, boolean agreed) {
        // The plain start intent carries no push_source_type, so these tests only check the form
        // and the server's answers, not where a login leads.
        return openPhoneForm(ZssqLoginActivity.getStartIntent(RuntimeEnvironment.getApplication()), phone, code, agreed);
    }

    private ZssqLoginActivity openPhoneForm(Intent intent, String phone, String code, boolean agreed) {
        ZssqLoginActivity activity = open(intent);
        // Tapping iv_phone switches to the phone form before the fields are filled, as the first
        // test shows by the container becoming visible. The checkbox is the agreement tick that
        // the login and third-party entries check first.
        activity.findViewById(R.id.iv_phone).performClick();
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.edit_code)).setText(code);
        ((CheckBox) activity.findViewById(R.id.check_login)).setChecked(agreed);
        return activity;
    }

    private static void waitOut(int seconds) {
        // Advances the main looper's clock, running every task posted with a delay up to that
        // time, such as the countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @After
    public void tearDown() throws Exception {
        // Sixty-one seconds outlasts the 60 s code countdown, so any countdown started by the test
        // has run to its end before the activity is destroyed.
        waitOut(61);
        if (controller != null) {
            controller.destroy();
        }
        // Runs last, after destroy, so the next test starts from the shared login state the
        // support class restores.
        LoginTestSupport.reset();
    }

    @Test
    public void smsLoginSendsCodeCountsDownLogsInAndOpensTheAskedPage() throws Exception {
        // The MINE push source decides where login leads: the HomeActivity started below carries
        // home_tab_index 3.
        Intent intent = ZssqLoginActivity.getStartIntent(RuntimeEnvironment.getApplication())
                .putExtra("push_source_type", InsideLinkType.MINE);
        ZssqLoginActivity activity = open(intent);
        activity.findViewById(R.id.iv_phone).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_phone_login_container).getVisibility());
        TextView getCode = activity.findViewById(R.id.btn_get_code);
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13800138000");
        // The get-code button turns enabled once an eleven-digit number is typed, before any
        // request is made.
        assertTrue(getCode.isEnabled());

        // Answers are given as path and body pairs, in the order the flow needs them: code sent,
        // login accepted with ACCOUNT, then BALANCE for the balance refresh.
        answer("/sms/samton/sendCode", OK, "/user/login", ACCOUNT, "/user/account", BALANCE);
        getCode.performClick();
        // The code request is form-encoded with codeType 1 and zone 86 after the number, in this
        // exact order.
        assertEquals("POST /sms/samton/sendCode mobile=13800138000&codeType=1&zone=86", next("/sms/samton/sendCode"));
        // The button text changes only when a looper task runs, so until polls for the first "60
        // s" tick; the button stays disabled while counting.
        until(() -> "60 s".equals(getCode.getText().toString()));
        assertFalse(getCode.isEnabled());

        ((EditText) activity.findViewById(R.id.edit_code)).setText("1234");
        ((CheckBox) activity.findViewById(R.id.check_login)).setChecked(true);
        activity.findViewById(R.id.btn_phone_login).performClick();
        String login = next("/user/login");
        // Only substrings are checked, so the order of the login form fields may change without
        // breaking this test.
        assertTrue(login, login.startsWith("POST /user/login ") && login.contains("mobile=13800138000")
                && login.contains("smsCode=1234") && login.contains("codeType=1") && login.contains("platform_code=mobile"));
        // A successful login finishes the screen. It also stores the token T1 from ACCOUNT,
        // last_login_type 4 for a phone login, and the nickname shown later on the last-login
        // card.
        until(activity::isFinishing);
        assertEquals("T1", AppUtils.getToken());
        assertEquals(4, PreferenceUtils.getInt(activity, "last_login_type", -1));
        assertEquals("书友", PreferenceUtils.getString(activity, "user_hear_user_name", ""));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("home_tab_index", 0));

        // The balance refresh runs after login with the new token; BALANCE makes the user a VIP
        // with 300 coins stored.
        String balance = next("/user/account");
        assertTrue(balance, balance.startsWith("GET /user/account?") && balance.contains("token=T1"));
        until(() -> AppUtils.isVip(activity));
        assertEquals(300, PreferenceUtils.getInt(activity, "user_corn_balance", 0));

        // Once the 60 s have run, the button shows its starting text again and can be tapped.
        waitOut(61);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void chargeLinkLoginOpensTheRechargePage() throws Exception {
        // The CHARGE push source sends a successful login to UnitePayActivity instead of the home
        // screen.
        ZssqLoginActivity activity = openPhoneForm(ZssqLoginActivity.getStartIntent(RuntimeEnvironment.getApplication())
                .putExtra("push_source_type", InsideLinkType.CHARGE), "13800138000", "1234", true);
        answer("/user/login", ACCOUNT, "/user/account", BALANCE);
        activity.findViewById(R.id.btn_phone_login).performClick();
        until(activity::isFinishing);
        assertEquals(UnitePayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedCodeRequestShowsTheServersTip() throws Exception {
        ZssqLoginActivity activity = openPhoneForm("13800138000", "", false);
        // The server refuses with code limit_5; the countdown still starts, and the toast maps
        // that code to its own message.
        answer("/sms/samton/sendCode", "{\"ok\":false,\"code\":\"limit_5\"}");
        activity.findViewById(R.id.btn_get_code).performClick();
        next("/sms/samton/sendCode");
        until(() -> "60 s".equals(((TextView) activity.findViewById(R.id.btn_get_code)).getText().toString()));
        // The toast is checked only after one more second of looper time has run.
        waitOut(1);
        assertEquals("超过当日限额，明天再来吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedLoginKeepsTheScreenAndShowsTheMessageForTheServersCode() throws Exception {
        ZssqLoginActivity activity = openPhoneForm("13800138000", "0000", true);
        // AUTHENTICATION_FAILED is shown as R.string.auth_invalid, the screen stays open and no
        // account is stored.
        answer("/user/login", "{\"ok\":false,\"code\":\"AUTHENTICATION_FAILED\"}");
        activity.findViewById(R.id.btn_phone_login).performClick();
        next("/user/login");
        until(() -> activity.getString(R.string.auth_invalid).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(AppUtils.getAccount());
    }

    @Test
    public void accountWaitingForDeletionOffersToCallTheDeletionOff() throws Exception {
        ZssqLoginActivity activity = openPhoneForm("13800138000", "1234", true);
        // A Wating_Login_Off refusal carries token T9, and the confirm button of the dialog it
        // opens posts that token to cancel-logout.
        answer("/user/login", "{\"ok\":false,\"code\":\"Wating_Login_Off\",\"token\":\"T9\"}", "/user/cancel-logout", OK);
        activity.findViewById(R.id.btn_phone_login).performClick();
        next("/user/login");
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("POST /user/cancel-logout token=T9", next("/user/cancel-logout"));
        // Confirming closes the dialog, and no account is stored by this path.
        assertFalse(dialog.isShowing());
        assertNull(AppUtils.getAccount());
    }

    @Test
    public void emptyPhoneNumberIsRefusedWithoutARequest() {
        // An empty number fails the check before any request: both buttons show the same toast and
        // the server's request count stays unchanged.
        ZssqLoginActivity activity = openPhoneForm("", "1234", true);
        int requests = TestServer.SERVER.getRequestCount();
        activity.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请输入合法的手机号！", ShadowToast.getTextOfLatestToast());
        // Clearing toasts between the two taps proves the second toast comes from the login
        // button, not from the get-code tap.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_phone_login).performClick();
        assertEquals("请输入合法的手机号！", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, TestServer.SERVER.getRequestCount());
    }

    @Test
    public void agreementMustBeTickedAndEachOfItsLinksOpensItsPage() {
        // With the agreement unticked, the phone login and the weixin entry each refuse with their
        // own wording and send nothing.
        ZssqLoginActivity activity = openPhoneForm("13800138000", "1234", false);
        int requests = TestServer.SERVER.getRequestCount();
        activity.findViewById(R.id.btn_phone_login).performClick();
        assertEquals("请勾选同意《用户协议》和《用户隐私保护政策》《侵权申诉》后登录", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_weixin).performClick();
        assertEquals("请在上方勾选同意《用户协议》和《用户隐私保护政策》《侵权申诉》后登录", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, TestServer.SERVER.getRequestCount());

        TextView agreement = activity.findViewById(R.id.tv_user_agreement);
        // The agreement text holds one ClickableSpan per linked page; the first opens
        // ZssqWebActivity titled with the user agreement.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZssqWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra(ZssqWebActivity.EXTRA_TITLE));
    }

    @Test
    public void thirdPartyEntriesAnswerNotInstalledOrNotSignedIn() {
        // No weixin app is installed under Robolectric, so that entry refuses; iv_other reports a
        // failure, and iv_huawei is hidden while the com.huawei.hwid package is absent.
        ZssqLoginActivity activity = open(ZssqLoginActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        ((CheckBox) activity.findViewById(R.id.check_login)).setChecked(true);
        activity.findViewById(R.id.rl_weixin_login).performClick();
        assertEquals("您还未安装微信，请选择其他登录方式", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_other).performClick();
        assertEquals("小米登录失败，建议联系客服", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_huawei).getVisibility());
        // Destroyed here because the second open replaces the controller field, which tearDown
        // would otherwise leave holding only the second activity.
        controller.destroy();

        PackageInfo hms = new PackageInfo();
        hms.packageName = "com.huawei.hwid";
        // Installing a package by that name makes iv_huawei act: its tap starts an activity for
        // result aimed at that package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(hms);
        activity = open(ZssqLoginActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        ((CheckBox) activity.findViewById(R.id.check_login)).setChecked(true);
        activity.findViewById(R.id.iv_huawei).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.huawei.hwid", signIn.getPackage());
        // An OK result with an empty intent carries no account, so the entry ends in its failure
        // toast.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertEquals("华为账号授权失败1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatsAnswerLogsInWithItsCodeOrShowsWhyItWasRefused() throws Exception {
        ZssqLoginActivity activity = open(ZssqLoginActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        answer("/user/login", ACCOUNT, "/user/account", BALANCE);
        // weChatAnswers hands the screen a response with the given error code and text. A denial
        // shows its text and logs nobody in.
        weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, "用户拒绝授权");
        assertEquals("用户拒绝授权", ShadowToast.getTextOfLatestToast());
        assertNull(AppUtils.getAccount());

        // ERR_OK makes the screen log in with the answer's open id and code, here OID and CODE, as
        // platform_uid and platform_token.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, null);
        String login = next("/user/login");
        assertTrue(login, login.contains("platform_uid=OID") && login.contains("platform_token=CODE"));
        until(activity::isFinishing);
        assertEquals("T1", AppUtils.getToken());
    }

    @Test
    public void lastLoginCardRepeatsTheLastLoginType() throws Exception {
        // Type 0 with a stored name makes the last-login card visible with the text asserted
        // below. A phone login stores type 4 instead, as the first test shows.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "last_login_type", 0);
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "user_hear_user_name", "书友");
        ZssqLoginActivity activity = open(ZssqLoginActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.per_login_layout).getVisibility());
        assertEquals("上次QQ登录：书友", ((TextView) activity.findViewById(R.id.tv_per_login_user_login)).getText().toString());

        // The card repeats the stored login type; here that login fails with a toast, and the
        // screen finishes.
        activity.findViewById(R.id.iv_user_prelogin).performClick();
        until(activity::isFinishing);
        assertEquals("QQ登录失败，建议联系客服", ShadowToast.getTextOfLatestToast());
    }
}
