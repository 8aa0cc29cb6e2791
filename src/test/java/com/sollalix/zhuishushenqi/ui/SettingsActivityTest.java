/*
 * Drives the settings screen the way a user reaches it: HomeActivity is built on its mine tab, the
 * settings entry is clicked, and the intent that click started is used to build SettingsActivity.
 * Helpers read a text view, the class of the next started screen, and which of the two check icons
 * a toggle shows. Tests then assert on stored preferences, dialogs, visibility and started
 * intents. The login session and the teen-mode flag live in shared singletons, so they carry over
 * between tests unless tearDown resets them after each one.
 */
package com.sollalix.zhuishushenqi.ui;

import static com.android.zhuishushenqi.module.login.LoginTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.android.zhuishushenqi.module.login.LoginTestSupport;
import com.android.zhuishushenqi.module.login.view.ZssqLoginActivity;
import com.android.zhuishushenqi.base.UserSession;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.about.AboutActivity;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.teenager.activity.CloseTeenagerModeActivity;
import com.sollalix.zhuishushenqi.teenager.activity.OpenTeenagerModeActivity;
import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.sollalix.zhuishushenqi.ui.user.BindPhoneActivity;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.VipPayLauncher;
import com.zhuishushenqi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The settings screen as the home screen's "mine" tab opens it: what it shows, the shelf sort, the
 * cache, the toggles, the rows that open screens and the teen-mode entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * UserSession and the preference store outlive a single test. Without this reset, a sign-in or
     * teen mode left on by one test would change where the teen entry leads in the next test.
     */
    @After
    public void tearDown() throws Exception {
        LoginTestSupport.reset();
        // The teen-mode test ends with the mode off, but a test that stops midway could leave it
        // on. Writing false puts every later test back on the mode-off path.
        PreferenceHelper.getInstance().putBoolean("teen_mode_enabled", false);
    }

    /** Home, tab "我的", its settings entry: the screen it opens. */
    static SettingsActivity openFromHome() {
        // Tab index 3 makes the mine tab the one shown, and that tab holds the settings entry
        // clicked below.
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("home_tab_index", 3);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        activity.findViewById(R.id.mine_settings).performClick();
        // getNextStartedActivity pops the intent from the shadow's queue. Asserting the class
        // first makes a wrong target fail here, with a clear message, rather than inside
        // buildActivity.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Building from the captured intent, not a fresh one, keeps whatever extras home put on
        // it.
        return Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
    }

    static void signIn(String user) {
        // The user JSON is wrapped in an ok response with a token, so callers only vary the user
        // object, such as with or without a mobile field. markLogin replaces the earlier session,
        // which is how one test steps from no phone to a bound phone.
        UserSession.getInstance().markLogin(new Gson().fromJson("{\"ok\":true,\"token\":\"T1\",\"user\":" + user + "}", Account.class));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call consumes one started intent, so every click checked this way must start a screen,
     * or the read that follows returns null.
     */
    static String nextScreen(Activity activity, int clicked) {
        activity.findViewById(clicked).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static boolean checked(Activity activity, int iconId) {
        // getCreatedFromResId names the drawable resource the icon came from. The assert rejects
        // any third drawable, so a toggle cannot pass merely because its icon is not the checked
        // one.
        int res = shadowOf(((ImageView) activity.findViewById(iconId)).getDrawable()).getCreatedFromResId();
        assertTrue(res == R.drawable.ic_check_button_true || res == R.drawable.ic_check_button_false);
        return res == R.drawable.ic_check_button_true;
    }

    @Test
    public void showsVersionCacheTogglesSortAndNoLogoutWhenLoggedOut() throws Exception {
        // A 2048-byte file in cacheDir gives the cache row a known size. The expected text comes
        // from Formatter with the same context, so unit and locale formatting match.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "chapter").toPath(), new byte[2048]);
        SettingsActivity activity = openFromHome();

        assertEquals("设置", activity.getTitle().toString());
        assertEquals("version 1.0.0", text(activity, R.id.settings_version_name));
        assertEquals(Formatter.formatFileSize(activity, 2048), text(activity, R.id.tv_cache_size));
        // With no stored preference, both notice toggles default to on and the bandwidth saver to
        // off.
        assertTrue(checked(activity, R.id.iv_notice_dot));
        assertTrue(checked(activity, R.id.iv_notice_update));
        assertFalse(checked(activity, R.id.iv_save_bandwidth));
        assertEquals("按阅读时间", text(activity, R.id.settings_shelf_sort_value));
        // When logged out, the logout button is INVISIBLE, so it keeps its space, while the
        // invite-code, TTS-permission and jd rows are GONE. The teen entry stays visible because
        // the feature switch is unset.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.bt_user_logout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.settings_enter_invite_code).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tts_permission).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_jd).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_teenager).getVisibility());
    }

    @Test
    public void shelfSortSheetOpensOnTheStoredChoiceAndStoresTheNewOne() {
        // A stored 0 shows update-time order. With nothing stored, the screen shows reading-time
        // order, which the later part of this test shows is stored as 1.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "key_shelf_sort", 0);
        SettingsActivity activity = openFromHome();
        assertEquals("按更新时间", text(activity, R.id.settings_shelf_sort_value));

        activity.findViewById(R.id.settings_shelf_sort).performClick();
        // The sort sheet is a framework AlertDialog, unlike the appcompat dialog that clear-cache
        // shows, hence the fully qualified cast.
        android.app.AlertDialog sheet = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = sheet.getListView();
        assertEquals(2, list.getCount());
        // The checked row mirrors the stored value 0, so the sheet opens on the current choice.
        assertEquals(0, list.getCheckedItemPosition());

        // Clicking row 1 (id 1, no view needed) closes the sheet, stores 1 and updates the label
        // without a reopen.
        list.performItemClick(null, 1, 1);
        assertFalse(sheet.isShowing());
        assertEquals(1, PreferenceUtils.getInt(activity, "key_shelf_sort", -1));
        assertEquals("按阅读时间", text(activity, R.id.settings_shelf_sort_value));
    }

    @Test
    public void clearCacheEmptiesTheCacheOnlyWhenConfirmed() throws Exception {
        // Putting the file in a subdirectory checks that both the size count and the clearing
        // reach nested files.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/page.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        SettingsActivity activity = openFromHome();

        activity.findViewById(R.id.rl_clear_cache).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismiss that the button posted run before isShowing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(cached.exists());
        // After a cancel, the file and the shown size of 4096 bytes both remain.
        assertEquals(Formatter.formatFileSize(activity, 4096), text(activity, R.id.tv_cache_size));

        activity.findViewById(R.id.rl_clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing completes asynchronously, so until polls for the file to be gone and the label
        // to read the formatted zero. The next two asserts check that the busy state is undone,
        // with the progress bar hidden and the size shown again.
        until(() -> !cached.exists() && Formatter.formatFileSize(activity, 0).equals(text(activity, R.id.tv_cache_size)));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.VISIBLE, activity.cacheSizeView.getVisibility());
    }

    @Test
    public void togglesFlipTheirPreferenceAndIcon() {
        SettingsActivity activity = openFromHome();

        // Starting from the defaults, one click each gives dot off, update off and bandwidth on.
        activity.findViewById(R.id.rl_notice_dot).performClick();
        activity.findViewById(R.id.rl_notice_update).performClick();
        activity.findViewById(R.id.rl_save_bandwidth).performClick();
        // Each default passed to getBoolean is the opposite of the expected value, so a key that
        // was never written fails the assert.
        assertFalse(PreferenceUtils.getBoolean(activity, "settings_book_notice_dot", true));
        assertFalse(PreferenceUtils.hasUpdateNotice(activity, "update_notice_key"));
        assertTrue(PreferenceUtils.getBoolean(activity, "save_bandwidth", false));
        assertFalse(checked(activity, R.id.iv_notice_dot));
        assertFalse(checked(activity, R.id.iv_notice_update));
        assertTrue(checked(activity, R.id.iv_save_bandwidth));

        // A second click writes true again. The default is now false, so only a stored true
        // passes.
        activity.findViewById(R.id.rl_notice_dot).performClick();
        assertTrue(PreferenceUtils.getBoolean(activity, "settings_book_notice_dot", false));
        assertTrue(checked(activity, R.id.iv_notice_dot));
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingsActivity activity = openFromHome();
        // tv_tts_permission is GONE on this screen, but performClick still runs its listener.
        assertEquals(DisclaimerActivity.class.getName(), nextScreen(activity, R.id.tv_disclaimer));
        assertEquals(AboutActivity.class.getName(), nextScreen(activity, R.id.about_us));
        assertEquals(TTSPermissionSettingActivity.class.getName(), nextScreen(activity, R.id.tv_tts_permission));
        // These rows open ZssqWebActivity. assertWebPage checks the title and URL extras on the
        // started intent.
        assertWebPage(activity, R.id.tv_network_diagnosis, "网络诊断", "https://h5.reader.example/public/networkDiagnosis/index.html");
        assertWebPage(activity, R.id.tv_user_agreement, "用户协议", "http://www.business.example/public-user-aggrement.html?cn=示例阅读");
    }

    private static void assertWebPage(Activity activity, int rowId, String title, String url) {
        activity.findViewById(rowId).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZssqWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra(ZssqWebActivity.EXTRA_TITLE));
        assertEquals(url, intent.getStringExtra(ZssqWebActivity.EXTRA_URL));
    }

    @Test
    public void teenModeEntryNeedsLoginAndABoundPhone() {
        SettingsActivity activity = openFromHome();
        // The entry's target is read from the session at click time on the same screen: logged out
        // leads to login, logged in without a mobile leads to BindPhone, and with a mobile it
        // leads to the teen-mode page.
        assertEquals(ZssqLoginActivity.class.getName(), nextScreen(activity, R.id.settings_teenager));

        signIn("{\"id\":\"u1\"}");
        assertEquals(BindPhoneActivity.class.getName(), nextScreen(activity, R.id.settings_teenager));

        signIn("{\"id\":\"u1\",\"mobile\":13800138000}");
        assertEquals(OpenTeenagerModeActivity.class.getName(), nextScreen(activity, R.id.settings_teenager));
    }

    @Test
    public void teenModeIsSwitchedOnAndBackOffFromTheTeenPage() {
        // The session needs a bound phone to get past the entry's checks and reach the teen-mode
        // page.
        signIn("{\"id\":\"u1\",\"mobile\":13800138000}");
        // The first pass switches the mode on and the second switches it off. The flag persists
        // from pass one, so the confirm text asks to open the first time and to close the second
        // time.
        for (boolean on : new boolean[]{true, false}) {
            SettingsActivity settings = openFromHome();
            assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_teenager).getVisibility());
            settings.findViewById(R.id.settings_teenager).performClick();
            // Each screen is built from the intent its predecessor started, following settings to
            // the open page and then to the confirm page.
            Activity page = Robolectric.buildActivity(OpenTeenagerModeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            page.findViewById(R.id.bt_open_teenager).performClick();
            Activity confirm = Robolectric.buildActivity(CloseTeenagerModeActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
            assertEquals(on ? "确定开启青少年模式？" : "确定关闭青少年模式？", text(confirm, R.id.tv_teen_mode_state));
            confirm.findViewById(R.id.bt_teen_mode_confirm).performClick();
            assertTrue(confirm.isFinishing());
            // VipPayLauncher serves as a probe. With teen mode on, opening the VIP center starts
            // nothing; with it off, a screen is started.
            new VipPayLauncher(settings).openVipCenter("h5vip");
            assertEquals(on, shadowOf(settings).getNextStartedActivity() == null);
        }
    }

    @Test
    public void featureSwitchOnlyHidesTheTeenEntry() {
        // With the feature switch set, the test checks only that the teen entry is GONE.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "feature_switch", true);
        assertEquals(View.GONE, openFromHome().findViewById(R.id.settings_teenager).getVisibility());
    }
}
