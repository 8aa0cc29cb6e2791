/*
 * Exercises ZssqJsApi as a page's script would call it. setUp builds a ZssqWebActivity titled 活动
 * and takes the object its WebView registered under "ZssqJsApi". call and run invoke a bridge
 * method on a separate thread named JavaBridge, join that thread, then idle the main looper so
 * posted UI work has run before any assert. Effects are read from started intents, toasts,
 * dialogs, the WebView's last evaluated script, ShadowLog lines under the Share and AppUtils tags,
 * image files and preferences. tearDown clears the login session and the red-packet popup state,
 * both of which are held in shared state.
 */
package com.sollalix.zhuishushenqi.ui;

import static com.android.zhuishushenqi.module.login.LoginTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.webkit.WebView;

import com.android.base.TaskExecutor;
import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.common.bxm.home.tab.HomeTabFragment;
import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.android.zhuishushenqi.module.login.view.ZssqLoginActivity;
import com.android.zhuishushenqi.module.task.redpacket.logic.RedPacketPopupState;
import com.android.zhuishushenqi.net.ApiHosts;
import com.android.zhuishushenqi.net.TestServer;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.model.NewUserAttribute;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderUtils;
import com.sollalix.zhuishushenqi.ui.bookinfo.activity.NewBookInfoActivity;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.sollalix.zhuishushenqi.ui.recharge.unite.UnitePayActivity;
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;
import com.sollalix.zhuishushenqi.ui.user.H5ActionbarWebViewActivity;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.zhuishushenqi.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The web page's bridge as a page's script calls it: through the ZssqJsApi that the in-app web
 * page registers on its WebView, on a thread of its own (as WebView's bridge thread calls in).
 */
@RunWith(RobolectricTestRunner.class)
public class ZssqJsApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ZssqWebActivity page;
    private ZssqJsApi api;

    @Before
    public void setUp() {
        // Every test gets a fresh page titled 活动. The title matters to the red-packet check, where
        // a different title changes the answer.
        page = open(ZssqWebActivity.class, "活动");
        api = bridge(page);
    }

    @After
    public void tearDown() {
        // Clears any session set by the charge, monthly-payment or preference tests.
        UserSession.getInstance().markLogin(null);
        RedPacketPopupState.reset();
    }

    private <T extends Activity> T open(Class<T> screen, String title) {
        // The intent is built by ChargeActivityLauncher with a title and a blank page, then
        // retargeted with setClass. Its extras stay and only the screen class changes.
        Intent intent = ChargeActivityLauncher.createIntent(app, title, "about:blank").setClass(app, screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ZssqJsApi bridge(Activity page) {
        // The cast fails loudly if the page registered something other than a ZssqJsApi under that
        // name.
        return (ZssqJsApi) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("ZssqJsApi");
    }

    /** Calls in as the page's script does, on another thread, then runs what it posted to the UI thread. */
    private <T> T call(Callable<T> call) throws Exception {
        // FutureTask keeps either the result or the thrown exception, and task.get rethrows the
        // exception wrapped in an ExecutionException, so a bridge failure fails the test.
        FutureTask<T> task = new FutureTask<>(call);
        Thread bridgeThread = new Thread(task, "JavaBridge");
        bridgeThread.start();
        bridgeThread.join();
        // This idle runs only after the bridge thread has ended, so everything the method posted
        // to the UI thread is applied before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return task.get();
    }

    private void run(Runnable call) throws Exception {
        // Executors.callable adapts the Runnable to a Callable that returns null.
        call(Executors.callable(call));
    }

    /**
     * Installs the package, then adds a launcher activity with a MAIN/LAUNCHER filter, so both the
     * package lookup and a launch intent for the package resolve.
     */
    private void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    private Intent nextStarted() {
        // Reads only starts made through the page. Starts through the application context are read
        // with shadowOf(app) instead.
        return shadowOf(page).getNextStartedActivity();
    }

    private String lastScript() {
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastEvaluatedJavascript();
    }

    private static File[] savedImages() {
        // Matches zs_*.png files in the public pictures directory. A missing directory makes
        // listFiles return null, which becomes an empty array so counts can still be compared with
        // 0.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("zs_") && name.endsWith(".png"));
        return files == null ? new File[0] : files;
    }

    private static String log(String tag) {
        // Joins one message per line, so a contains check matches text within a single log entry.
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void savesBase64AndUrlImagesAndOpensWeChat() throws Exception {
        // With permission granted and WeChat installed, the base64 form saves before run returns,
        // shows the toast and, because isJumpToWeChat is true, starts WeChat.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installWeChat();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG supplies valid image bytes for both the base64 form and the URL form.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        run(() -> api.saveImage("{\"imageValue\":\"" + base64 + "\",\"isBase64\":true,\"isJumpToWeChat\":true}"));
        assertEquals(1, savedImages().length);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("com.tencent.mm", nextStarted().getPackage());

        TestServer.reset();
        // The URL form downloads from TestServer in the background, so until polls for a second
        // file. Without isJumpToWeChat, no screen is started.
        TestServer.SERVER.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        run(() -> api.saveImage("{\"imageValue\":\"" + TestServer.SERVER.url("/share.png") + "\"}"));
        until(() -> savedImages().length == 2);
        assertEquals("/share.png", TestServer.SERVER.takeRequest().getPath());
        assertNull(nextStarted());
    }

    @Test
    public void saveImageWithoutStoragePermissionAsksForIt() throws Exception {
        // Without the storage permission a dialog is shown and nothing is saved.
        run(() -> api.saveImage("{\"imageValue\":\"abc\",\"isBase64\":true}"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, savedImages().length);
    }

    @Test
    public void miniProgramNeedsWeChat() throws Exception {
        // With WeChat not installed, opening a mini program only shows a toast.
        run(() -> api.openMiniApp("pages/index?id=1", "gh_1"));
        assertEquals("请安装微信后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAllOffersTargetsAndTellsThePageTheResult() throws Exception {
        // Clearing the log first leaves only this test's Share lines.
        ShadowLog.clear();
        run(() -> api.shareAll("好书", "快来读", "http://h5.example/book"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Item 2 is QQ空间. Clicking it logs target 4 as not shared, with title | text | url | image
        // and null for the missing image, and the page is told the result through
        // shareResult('fail').
        assertEquals("QQ空间", dialog.getListView().getAdapter().getItem(2));
        shadowOf(dialog).clickOnItem(2);
        assertTrue(log("Share").contains("not shared to 4: 好书 | 快来读 | http://h5.example/book | null"));
        assertEquals("shareResult('fail')", lastScript());
    }

    @Test
    public void sharesToEachPlatformWithTheirArgumentsInPlace() throws Exception {
        // WeChat is not installed here: the WeChat SDK cannot send.
        run(() -> api.shareWeixin("标题", "正文", "http://u/3"));
        assertEquals("shareResult('fail')", lastScript());
        ShadowLog.clear();
        // QZone logs as target 4 and Weibo as target 0. The arguments appear in their order, so a
        // swapped argument would show in the log line.
        run(() -> api.shareQZone("标题", "正文", "http://u/1"));
        run(() -> api.shareWeibo("标题", "正文", "http://u/2", "http://u/cover.png"));
        String shared = log("Share");
        assertTrue(shared, shared.contains("not shared to 4: 标题 | 正文 | http://u/1 | null"));
        assertTrue(shared, shared.contains("not shared to 0: 标题 | 正文 | http://u/2 | http://u/cover.png"));
    }

    @Test
    public void copiesTextAndJumpsToWeChat() throws Exception {
        // The text is copied even when WeChat is missing, and a toast says it is not installed.
        run(() -> api.jumptoWeiXin("书名"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("书名", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.alarm_no_install_weixin), ShadowToast.getTextOfLatestToast());

        installWeChat();
        run(() -> api.jumptoWeiXin("书名"));
        assertEquals("已复制成功，穿越至微信进行粘贴搜索", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // When WeChat is installed the jump is delayed: nothing has started right after the call,
        // and WeChat starts only after the looper is idled for 2 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("com.tencent.mm", nextStarted().getPackage());
    }

    @Test
    public void tellsWhetherAnAppIsInstalledAndOpensIt() throws Exception {
        // isAppInstalled follows the package manager. openApp starts nothing for a missing
        // package, and its launch goes through the application context, hence shadowOf(app).
        assertFalse(call(() -> api.isAppInstalled("com.tencent.mm")));
        run(() -> api.openApp("com.tencent.mm"));
        assertNull(shadowOf(app).getNextStartedActivity());

        installWeChat();
        assertTrue(call(() -> api.isAppInstalled("com.tencent.mm")));
        run(() -> api.openApp("com.tencent.mm"));
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void toJumpOpensChargePagesBookDetailAndChargeAfterLogin() throws Exception {
        // The page hands the type code first and its own title second.
        for (String type : new String[] {"c-local", "c-channel", "c-activities", "c-adv"}) {
            // For each of the four charge codes, the URL-encoded third argument is decoded into
            // the URL extra, and the fourth argument becomes the web page's title.
            run(() -> api.toJump(type, "充值", "http%3A%2F%2Fh5.example%2Fpay%3Fa%3D1", "充值中心", ""));
            Intent web = nextStarted();
            assertEquals(ZssqWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("http://h5.example/pay?a=1", web.getStringExtra(ZssqWebActivity.EXTRA_URL));
            assertEquals("充值中心", web.getStringExtra(ZssqWebActivity.EXTRA_TITLE));
        }
        // For book detail, the third argument is the book id.
        run(() -> api.toJump("c-bookdetail", "书籍详情", "book1", "", ""));
        Intent book = nextStarted();
        assertEquals(NewBookInfoActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("book1", book.getStringExtra(NewBookInfoActivity.EXTRA_BOOK_ID));

        // Charging is gated by login: the first call opens login, and after markLogin the same
        // call opens UnitePayActivity.
        run(() -> api.toJump("c-charge", "充值", "", "", ""));
        assertEquals(ZssqLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        UserSession.getInstance().markLogin(new Gson().fromJson("{'token':'T1','user':{'id':'U1'}}", Account.class));
        run(() -> api.toJump("c-charge", "充值", "", "", ""));
        assertEquals(UnitePayActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void exposuresAreReported() throws Exception {
        ShadowLog.clear();
        // Each exposure is logged by AppUtils with the activity's simple name as its source.
        // Resource and book exposures keep the raw JSON under data, while the key-item exposure is
        // parsed into its fields.
        run(() -> api.upLoadResourceExposure("{\"id\":\"r1\"}"));
        run(() -> api.upLoadBookExposure("{\"id\":\"b1\"}"));
        run(() -> api.upLoadKeyItemExpousure("{\"key\":\"k1\"}"));
        String events = log("AppUtils");
        assertTrue(events, events.contains("event resource_exposure source=ZssqWebActivity params={data={\"id\":\"r1\"}}"));
        assertTrue(events, events.contains("event book_exposure source=ZssqWebActivity params={data={\"id\":\"b1\"}}"));
        assertTrue(events, events.contains("event key_item_exposure source=ZssqWebActivity params={key=k1}"));

        H5ActionbarWebViewActivity h5 = open(H5ActionbarWebViewActivity.class, "书城");
        ZssqJsApi h5Api = bridge(h5);
        // The argument holds two ids joined by three underscores and ends up as two exposure
        // entries. The no-op task waited on just after gives the executor the chance to run the
        // work queued ahead of it before the list is read.
        run(() -> h5Api.upLoadH5Appevent("b1___b2"));
        TaskExecutor.getExecutor().submit(() -> { }).get();
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(h5Api, "exposureBeans")).size());
    }

    @Test
    public void pageSetsTheBarColours() throws Exception {
        // The transition variant animates, so the looper is idled for a second before the colour
        // is read. setNavBgColor applies at once, and alpha 128 (0x80) sets the top byte, giving
        // 0x800000FF.
        run(() -> api.setNavBgColorByTransition("#FF0000"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0xFFFF0000, barColor());
        run(() -> api.setNavBgColor("#00FF00"));
        assertEquals(0xFF00FF00, barColor());
        run(() -> api.setNavBgColorByTransition("#0000FF", 128));
        assertEquals(0x800000FF, barColor());
    }

    /**
     * Reads the ColorDrawable held in the action bar container's mBackground field by reflection.
     */
    private int barColor() {
        Object bar = page.findViewById(androidx.appcompat.R.id.action_bar_container);
        return ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor();
    }

    @Test
    public void givesDeviceInfoAndCode() throws Exception {
        // Base64 of the ANDROID_ID "abc" is "YWJj". The model comes from Build.MODEL inside a JSON
        // object.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        assertEquals(Build.MODEL, new JSONObject(call(api::getDeviceInfo)).getString("model"));
        assertEquals("YWJj", call(api::getBase64DeviceCode));
    }

    @Test
    public void navigatesToReaderDesktopAndSystemBrowser() throws Exception {
        // Going to the desktop starts a HOME-category intent, openSystemWeb starts ACTION_VIEW on
        // the given URL, and jumpToReader finishes the page.
        run(api::jumpToDesktop);
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        run(() -> api.openSystemWeb("http://h5.example/a"));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://h5.example/a", browser.getDataString());
        run(api::jumpToReader);
        assertTrue(page.isFinishing());
    }

    @Test
    public void keepsTheNotInterestedList() throws Exception {
        // The list starts as an empty JSON array. The order of the two added ids is not fixed, so
        // either order passes.
        assertEquals("[]", call(api::getAvoidanceArray));
        run(() -> api.insertNoInterestBookToAvoidArray("b1"));
        run(() -> api.insertNoInterestBookToAvoidArray("b2"));
        String avoided = call(api::getAvoidanceArray);
        assertTrue(avoided, avoided.equals("[\"b1\",\"b2\"]") || avoided.equals("[\"b2\",\"b1\"]"));
    }

    @Test
    public void givesTheNewUsersAndThenTheAccountsPreference() throws Exception {
        // Nothing known gives an empty string. The cached new-user attribute's likeCate comes
        // next, and a logged-in account's likeCate takes precedence over the cache.
        assertEquals("", call(api::getUserPreference));
        CacheUtils.saveObject("new_user_attribute", new Gson().fromJson("{'likeCate':['玄幻']}", NewUserAttribute.class));
        assertEquals("[\"玄幻\"]", call(api::getUserPreference));
        UserSession.getInstance().markLogin(new Gson().fromJson("{'token':'T1','user':{'id':'U1','likeCate':['都市']}}", Account.class));
        assertEquals("[\"都市\"]", call(api::getUserPreference));
    }

    @Test
    public void monthlyPaymentAfterLogin() throws Exception {
        // Monthly payment is gated by login. Once logged in, it opens a web page titled VIP中心.
        run(api::openMonthlyPayment);
        assertEquals(ZssqLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        UserSession.getInstance().markLogin(new Gson().fromJson("{'token':'T1','user':{'id':'U1'}}", Account.class));
        run(api::openMonthlyPayment);
        assertEquals("VIP中心", nextStarted().getStringExtra(ZssqWebActivity.EXTRA_TITLE));
    }

    @Test
    public void releasesTheSlideToThePage() throws Exception {
        WebView webView = page.findViewById(R.id.web_view);
        // releaseSlide(true) sets the disallow-intercept bit in the parent's mGroupFlags, so the
        // parent does not take the swipe from the WebView. releaseSlide(false) clears it.
        run(() -> api.releaseSlide(true));
        int disallowIntercept = 0x80000;
        assertTrue(((int) ReflectionHelpers.getField(webView.getParent(), "mGroupFlags") & disallowIntercept) != 0);
        run(() -> api.releaseSlide(false));
        assertEquals(0, (int) ReflectionHelpers.getField(webView.getParent(), "mGroupFlags") & disallowIntercept);
    }

    @Test
    public void rewardFlags() throws Exception {
        // The Alipay tip follows its preference, which defaults to false. openWinMoney switches on
        // a flag that both the bridge and ReaderUtils read.
        assertFalse(call(api::showAlipayReductionTip));
        PreferenceUtils.putBoolean(app, "alipay_reduction_tip", true);
        assertTrue(call(api::showAlipayReductionTip));
        assertFalse(call(api::isWinMoneyOpen));
        run(api::openWinMoney);
        assertTrue(call(api::isWinMoneyOpen));
        assertTrue(ReaderUtils.isWinMoneyOpen());
    }

    @Test
    public void redPacketInviteOnlyOnWelfarePagesWithThePopup() throws Exception {
        Intent welfareTab = HomeActivity.createIntent(app).putExtra("home_tab_index", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, welfareTab).setup().get();
        // The welfare tab shows the welfare page from the host setting's server; its script reaches the bridge.
        WebView tab = home.findViewById(R.id.web_view);
        // Tab 2 loads the welfare task page from ApiHosts' host, and its script reaches the bridge
        // through the home screen.
        assertEquals(ApiHosts.getHost() + "/welfare/task.html", shadowOf(tab).getLastLoadedUrl());
        ZssqJsApi tabApi = bridge(home);
        assertFalse(call(tabApi::isShowRedPackageInviteDialog));
        // The bridge answers true only once the static popup flag is set. refreshData on that tab
        // reloads the WebView exactly once.
        ReflectionHelpers.setStaticField(RedPacketPopupState.class, "popupShowing", true);
        assertTrue(call(tabApi::isShowRedPackageInviteDialog));
        ((HomeTabFragment) home.getTabManager().getFragmentAt(2)).refreshData();
        assertEquals(1, shadowOf(tab).getReloadInvocations());

        // The popup flag is still set here, yet the original 活动 page answers false after a plain
        // home screen opens. The answer then follows the title of the most recently opened web
        // page: true for 新用户福利, false for 活动.
        Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(app)).setup();
        assertFalse(call(api::isShowRedPackageInviteDialog));
        open(ZssqWebActivity.class, "新用户福利");
        assertTrue(call(api::isShowRedPackageInviteDialog));
        open(ZssqWebActivity.class, "活动");
        assertFalse(call(api::isShowRedPackageInviteDialog));
    }

    @Test
    public void notificationEntriesAsWritten() throws Exception {
        // Notifications report as enabled, and neither the settings jump nor the open-notice call
        // starts a screen or shows a dialog.
        assertTrue(call(api::isNotificationEnabled));
        run(() -> api.jumpNotificationSetting("x"));
        run(api::showOpenNoticeDialog);
        assertNull(nextStarted());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
