/*
 * Checks the account rows of SettingsActivity against the LoginTestSupport fake. Tests prime it
 * with answer(path, body, ...) pairs and read back what was sent with next(path), as strings that
 * start with method and path. Helpers shared with SettingsActivityTest sign in and open the screen
 * the way the home screen does. tearDown resets the fake between tests. Replies come back on other
 * threads, so tests wait with until, and openInviteSheet also idles the main looper before reading
 * views.
 */
package com.sollalix.zhuishushenqi.ui;

import static com.android.zhuishushenqi.module.login.LoginTestSupport.BALANCE;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.OK;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.answer;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.next;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.until;
import static com.sollalix.zhuishushenqi.ui.SettingsActivityTest.nextScreen;
import static com.sollalix.zhuishushenqi.ui.SettingsActivityTest.openFromHome;
import static com.sollalix.zhuishushenqi.ui.SettingsActivityTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.zhuishushenqi.module.login.LoginTestSupport;
import com.android.zhuishushenqi.module.login.view.ZssqLoginActivity;
import com.android.zhuishushenqi.net.TestServer;
import com.cocosw.bottomsheet.BottomSheet;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.zhuishushenqi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's account rows: the invite code with its asset refresh, and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAccountTest {

    @After
    public void tearDown() throws Exception {
        LoginTestSupport.reset();
    }

    /**
     * Signed in, the screen asks for the promotion assets; once their answer is handed on (the row
     * shows before it too), the invite sheet opened.
     */
    private static Dialog openInviteSheet(SettingsActivity activity) throws Exception {
        // The asset query carries the token T1 that signIn set up.
        assertEquals("GET /promotion/asset?token=T1 ", next("/promotion/asset"));
        // Waits until no thread named HttpClient is running, so the asset reply has been
        // delivered. Idling the main looper afterwards applies it before the row is read.
        until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "HttpClient".equals(t.getName()) && t.getState() == Thread.State.RUNNABLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_enter_invite_code).getVisibility());
        activity.findViewById(R.id.settings_enter_invite_code).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheet && sheet.isShowing());
        return sheet;
    }

    private static String sheetText(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    private static void send(Dialog sheet, String code) {
        ((EditText) sheet.findViewById(R.id.et_convert_code)).setText(code);
        sheet.findViewById(R.id.tv_convert_enter).performClick();
    }

    @Test
    public void inviteCodeIsBoundAndTheAssetsAreRefreshed() throws Exception {
        answer("/promotion/asset", "{\"ok\":true,\"canBind\":true}", "/promotion/bind", "{\"ok\":true,\"message\":\"获得7天VIP\"}",
                "/user/account", BALANCE);
        signIn("{\"id\":\"u1\"}");
        SettingsActivity activity = openFromHome();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_user_logout).getVisibility());
        Dialog sheet = openInviteSheet(activity);

        // An empty code is refused locally: the toast shows and the request count stays unchanged.
        int requests = TestServer.SERVER.getRequestCount();
        send(sheet, "");
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, TestServer.SERVER.getRequestCount());

        // A real code is posted along with type selfBinding and the token.
        send(sheet, "AB12");
        String bind = next("/promotion/bind");
        assertTrue(bind, bind.startsWith("POST /promotion/bind ") && bind.contains("code=AB12")
                && bind.contains("type=selfBinding") && bind.contains("token=T1"));
        until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // On success the entry row hides, and the sheet switches from the input view to the
        // success view showing the server's message.
        assertEquals(View.GONE, activity.findViewById(R.id.settings_enter_invite_code).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_user_convert_success).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_user_convert).getVisibility());
        assertEquals("获得7天VIP", sheetText(sheet, R.id.tv_user_convert_info));

        // Binding triggers a balance refresh. The BALANCE reply yields 350, 300 and 50 in the
        // three balance preferences and turns VIP on.
        assertTrue(next("/user/account").startsWith("GET /user/account?token=T1&"));
        until(() -> PreferenceUtils.getInt(activity, "user_account_balance", 0) == 350);
        assertEquals(300, PreferenceUtils.getInt(activity, "user_corn_balance", 0));
        assertEquals(50, PreferenceUtils.getInt(activity, "user_voucher_balance", 0));
        assertTrue(AppUtils.isVip(activity));
    }

    @Test
    public void refusedOrFailedBindShowsWhy() throws Exception {
        // A refused bind shows the server's message inside the sheet and leaves the entry row
        // visible.
        answer("/promotion/asset", "{\"ok\":true,\"canBind\":true}", "/promotion/bind", "{\"ok\":false,\"message\":\"邀请码无效\"}");
        signIn("{\"id\":\"u1\"}");
        SettingsActivity activity = openFromHome();
        Dialog sheet = openInviteSheet(activity);

        send(sheet, "BAD");
        next("/promotion/bind");
        until(() -> "邀请码无效".equals(sheetText(sheet, R.id.tv_convert_error)));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_convert_error).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_enter_invite_code).getVisibility());

        // After answer() with no pairs, the next bind fails: a network toast appears and the sheet
        // shows a short error.
        answer();
        send(sheet, "AB12");
        until(() -> "绑定失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定失败", sheetText(sheet, R.id.tv_convert_error));
    }

    @Test
    public void inviteEntryNeedsLoginAndAnAssetThatAllowsBinding() throws Exception {
        SettingsActivity loggedOut = openFromHome();
        // Signed out, the row leads to the login screen instead of opening the sheet.
        assertEquals(ZssqLoginActivity.class.getName(), nextScreen(loggedOut, R.id.settings_enter_invite_code));

        // An asset reply with canBind false hides the entry row once it arrives.
        answer("/promotion/asset", "{\"ok\":true,\"canBind\":false}");
        signIn("{\"id\":\"u1\"}");
        SettingsActivity activity = openFromHome();
        next("/promotion/asset");
        until(() -> activity.findViewById(R.id.settings_enter_invite_code).getVisibility() == View.GONE);
    }

    @Test
    public void logoutSignsOutAndShowsTheLoggedOutScreen() throws Exception {
        answer("/user/logout", OK);
        signIn("{\"id\":\"u1\"}");
        SettingsActivity activity = openFromHome();

        // The account is cleared as soon as logout is clicked, before the request is read. The
        // logout button becomes INVISIBLE rather than GONE, and the invite row is GONE.
        activity.findViewById(R.id.bt_user_logout).performClick();
        assertNull(AppUtils.getAccount());
        assertFalse(AppUtils.isLoggedIn());
        assertEquals("POST /user/logout token=T1", next("/user/logout"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bt_user_logout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.settings_enter_invite_code).getVisibility());
    }
}
