/*
 * Runs the account lifecycle through the real login helper, manager and session against the canned
 * server. A password login is saved and read back by UserSession.restore as at a new start, and
 * logout clears it. A refused balance refresh stores nothing, and the deletion screen ends in a
 * logout. tearDown resets the shared login state after every test.
 */
package com.android.zhuishushenqi.module.logout;

import static com.android.zhuishushenqi.module.login.LoginTestSupport.ACCOUNT;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.BALANCE;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.OK;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.answer;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.next;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.module.login.LoginManager;
import com.android.zhuishushenqi.module.login.LoginTestSupport;
import com.android.zhuishushenqi.module.login.agreement.LoginHelper;
import com.android.zhuishushenqi.module.login.view.ZssqLoginActivity;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.zhuishushenqi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account: a login saved and read back at the next start, the balance refresh, logout and deletion. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void tearDown() throws Exception {
        LoginTestSupport.reset();
    }

    @Test
    public void accountLoginIsReadBackAtTheNextStartUntilLogout() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ZssqLoginActivity activity = Robolectric.buildActivity(ZssqLoginActivity.class).setup().get();
        answer("/user/login", ACCOUNT, "/user/account", BALANCE, "/user/logout", OK);
        // This helper sends the number as platform_uid and the password as platform_token, with
        // channel zhuishuFree.
        LoginHelper.loginWithPhoneInLogin(activity, "13800138000", "secret");
        String login = next("/user/login");
        assertTrue(login, login.startsWith("POST /user/login ") && login.contains("platform_uid=13800138000")
                && login.contains("platform_token=secret") && login.contains("channel=zhuishuFree"));
        until(activity::isFinishing);

        // restore reads the saved login back as a new start would; the token and nickname come
        // from ACCOUNT.
        UserSession.getInstance().restore();
        assertEquals("T1", AppUtils.getToken());
        assertEquals("书友", AppUtils.getAccount().getUser().getNickname());

        LogoutHelper.logout();
        // Logout posts the current token. The restore that follows finds no login, so logout also
        // cleared what was saved.
        assertEquals("POST /user/logout token=T1", next("/user/logout"));
        UserSession.getInstance().restore();
        assertFalse(AppUtils.isLoggedIn());
    }

    @Test
    public void balanceRefreshWithAnInvalidTokenWarnsAndStoresNothing() throws Exception {
        // TOKEN_INVALID makes the refresh show a warning toast and leave the VIP flag unset.
        answer("/user/account", "{\"ok\":false,\"code\":\"TOKEN_INVALID\"}");
        LoginManager.getInstance().refreshAccountBalance(new Gson().fromJson(ACCOUNT, Account.class));
        next("/user/account");
        until(() -> "帐号无效或过期，请退出登录后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppUtils.isVip(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void deletionScreenShowsItsTextAndAgreeingDeletesTheAccount() throws Exception {
        // markLogin puts ACCOUNT into the session without a request, so the screen's requests
        // carry token T1.
        UserSession.getInstance().markLogin(new Gson().fromJson(ACCOUNT, Account.class));
        ApplyLogoutActivity activity = Robolectric.buildActivity(ApplyLogoutActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.logout_option)).getText().toString();
        // The option text must start with its heading and contain no XXXX, so the screen has
        // filled it in.
        assertTrue(text, text.startsWith("注销饕餮小说账号") && !text.contains("XXXX"));
        assertEquals("申请注销账号", activity.getTitle().toString());

        // Agreeing posts apply-logout, closes the screen and clears the account, then posts logout
        // with the same token.
        answer("/user/apply-logout", OK, "/user/logout", OK);
        activity.findViewById(R.id.bt_agree_logout).performClick();
        assertEquals("POST /user/apply-logout token=T1", next("/user/apply-logout"));
        until(activity::isFinishing);
        assertNull(AppUtils.getAccount());
        assertEquals("POST /user/logout token=T1", next("/user/logout"));
    }
}
