/*
 * Drives the reader screen under Robolectric and checks what its ad callback and the reader's
 * bookkeeping do at each reading moment: page load and resume, TTS mode, page ads and their gates,
 * landscape, the buy panel, reward logins and leaving. Each test writes a book into the app's
 * files directory or has ReaderServer serve it, then builds the activity through to resume and
 * keeps its controller. setUp registers the test on the event bus so its two subscribers collect
 * resume and sync events into a shared list that tests read or await. tearDown unregisters,
 * destroys the activity and resets ReaderServer and the chapter recorder, so no test depends on
 * another.
 */
package com.android.zhuishushenqi.reader.ads;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.TOC;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.touch;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.chapter;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.request;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import app.session.SessionPrefs;
import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.event.BookSyncEvent;
import com.android.zhuishushenqi.module.audio.dialog.VoiceBuyView;
import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.android.zhuishushenqi.module.login.LoginConstants;
import com.android.zhuishushenqi.tts.download.TtsPlayer;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.event.LoginSuccessEvent;
import com.sollalix.zhuishushenqi.model.tts.CurrentTtsStateModel;
import com.sollalix.zhuishushenqi.reader.chapter.ChapterManager;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderPageHelper;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderUtils;
import com.sollalix.zhuishushenqi.reader.core.buy.BookBuyViewHolder;
import com.sollalix.zhuishushenqi.reader.core.event.ReaderResumeEvent;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.sollalix.zhuishushenqi.reading.ChapterRecorder;
import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.yuanju.txtreader.lib.model.TxtPageInfo;
import com.yuanju.txtreader.lib.view.TxtReaderView;
import com.zhuishushenqi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The reader's ReaderAdCallback at the reader's moments, through the reader screen. */
@RunWith(RobolectricTestRunner.class)
public class ReaderAdCallbackTest {
    /**
     * Concurrent list because bus handlers may add while a test thread iterates it inside await;
     * events keep arrival order, so index 0 is the first one posted after registration.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    /**
     * Set by openFile and torn down only then; stays null when a test never opens the reader.
     */
    private ActivityController<ReaderNewActivity> controller;

    /**
     * Records resume events so a test can check that opening the reader posted one.
     */
    @Subscribe
    public void onResumeEvent(ReaderResumeEvent event) {
        events.add(event);
    }

    /**
     * Records sync events, which the reward-login test awaits after the bought keys are fetched.
     */
    @Subscribe
    public void onSync(BookSyncEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // ReaderServer must be serving before any activity opens, since the reader requests from
        // it during setup.
        serve();
        // Without this registration the two subscribers never run and the events list stays empty.
        BusProvider.getInstance().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering first keeps events posted while the activity is destroyed out of the list.
        BusProvider.getInstance().unregister(this);
        if (controller != null) {
            // Runs the lifecycle down from resumed so the activity's own cleanup happens before
            // ReaderServer is reset.
            controller.pause().stop().destroy();
        }
        // Clears the served routes and recorded requests so the next test starts with only what
        // setUp serves.
        ReaderServer.reset();
        // Overwrites the recorded chapter so the value set while this test read does not carry
        // into the next test's assertion of 0.
        ChapterRecorder.record(-1);
    }

    private ReaderNewActivity open(String text) throws Exception {
        // Every call writes the same book.txt, replacing the previous content; the text is encoded
        // as UTF-8.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return openFile(file.getPath());
    }

    /**
     * A null localPath makes the reader load the book from the served table of contents instead of
     * a file, as the reward-login test does.
     */
    private ReaderNewActivity openFile(String localPath) {
        ReaderIntentBookInfo book = new ReaderIntentBookInfo();
        book.bookId = "b1";
        book.bookTitle = "书一";
        book.tocId = "toc1";
        // setup() drives create, start, resume and visible, so the activity returned is already
        // resumed.
        controller = Robolectric.buildActivity(ReaderNewActivity.class, ReaderNewActivity.createIntent(
                RuntimeEnvironment.getApplication(), book, 0).putExtra(ReaderNewActivity.EXTRA_LOCAL_PATH, localPath)).setup();
        return controller.get();
    }

    private static View panel(int id) {
        // Reads from whichever AlertDialog was shown last, so it must be called right after the
        // dialog under test is opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return dialog.findViewById(id);
    }

    private static String text(int id) {
        return ((TextView) panel(id)).getText().toString();
    }

    @Test
    public void pageLoadAndResumeKeepTheReadersBookkeeping() throws Exception {
        // b1 sits in the middle of a comma list; opening b1 removes it and the rest is written
        // back with a trailing comma, giving a,c,.
        SessionPrefs.getSession().putString("key_new_user_prefer_recommend_book_id_will_be_deleted", "a,b1,c");
        ReaderNewActivity reader = open("第一行\n第二行\n");

        assertEquals(0, reader.bookChapter.chapter.chapterIndex);
        // Two lines of three characters each plus two newlines give 3+1+3+1 = 8 characters.
        assertEquals(8, reader.chapterLength);
        assertEquals(0, ChapterRecorder.getRecorded());
        assertEquals("1/1", reader.getSupportActionBar().getSubtitle());
        assertEquals("a,c,", SessionPrefs.getSession().getString("key_new_user_prefer_recommend_book_id_will_be_deleted"));
        // The first collected event is the resume event posted while setup brought the activity to
        // resume.
        assertTrue(events.get(0) instanceof ReaderResumeEvent);
        assertEquals(Lifecycle.State.RESUMED, reader.lifecycleRegistry.getCurrentState());

        // In TTS mode the length is where the page's last line ends.
        reader.isTtsMode = true;
        reader.refreshReader();
        // The trailing newline is not counted here: 3+1+3 = 7.
        assertEquals(7, reader.chapterLength);
    }

    @Test
    public void ttsModeAttachesThePlayerAndBackLeavesIt() throws Exception {
        ReaderServer.login();
        // With the TTS state cached as available and free before the reader opens, the first menu
        // item starts playback at once.
        CacheUtils.saveObject("tts_state_key_U1", new Gson().fromJson("{\"ok\":true,\"state\":{\"available\":true,\"isFree\":true}}",
                CurrentTtsStateModel.class));
        PreferenceHelper.getInstance().putBoolean("has_show_recommend_voice_list", true);
        ReaderNewActivity reader = open("正文");
        // Menu item 0 turns on TTS mode; the ad listener then also reports playback.
        shadowOf(reader).clickMenuItem(0);
        assertTrue(TtsPlayer.isPlaying());
        assertTrue(reader.adListener.isTtsPlaying());

        // Back in TTS mode only leaves TTS: playback stops and the activity stays open.
        reader.onBackPressed();
        assertFalse(TtsPlayer.isPlaying());
        assertFalse(reader.isTtsMode);
        assertFalse(reader.isFinishing());
    }

    @Test
    public void pageAdsFollowTheGatesAndTapsOutsideThemToggleTheMenu() throws Exception {
        // Turns the ad switch pref on for the gates checked below.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "ad_switch", true);
        ReaderNewActivity reader = open("正文");
        ReaderAdCallback callback = (ReaderAdCallback) reader.adListener;
        TxtPageInfo page = reader.currentPageInfo;
        // A 100 by 100 ad area at the top left, used both to place the ad view and to tell taps on
        // the ad from taps elsewhere.
        page.adRect = new Rect(0, 0, 100, 100);
        FrameLayout adLayout = reader.findViewById(R.id.adlayout);

        // Rendering a page that has an ad area shows the ad layout with exactly one child view.
        callback.onPageRendered(reader, reader.readerContainer, page);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        assertEquals(1, adLayout.getChildCount());
        // Only the boolean argument differs between these two calls, with the same activity state.
        assertFalse(callback.canShowAd(reader, false));
        assertTrue(callback.canShowAd(reader, true));
        // With chapter 3 on its first page no ad is due; moving to page 1 of the same chapter
        // makes one due.
        reader.currentChapter = 3;
        assertFalse(callback.shouldShowAd(reader));
        reader.currentPage = 1;
        assertTrue(callback.shouldShowAd(reader));
        assertEquals(R.layout.custom_ad_layout, callback.getAdLayoutId());
        // Page mode 2 selects the scroll ad layout; the default layout came while no mode was
        // stored.
        PreferenceUtils.putInt(reader, "reader_page_mode", 2);
        assertEquals(R.layout.custom_reader_ad_scroll, callback.getAdLayoutId());

        // The tap at (50, 50) falls inside the ad rectangle and leaves the action bar showing; the
        // tap at x 150 is outside the 100-wide rectangle and toggles the menu, hiding the action
        // bar.
        callback.onTouchDown(reader, page, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(reader.getSupportActionBar().isShowing());
        callback.onTouchDown(reader, page, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 50, 0));
        assertFalse(reader.getSupportActionBar().isShowing());
    }

    @Test
    public void inScrollModeScrollingPastTheEndTurnsToTheAdPageWhichATapHides() throws Exception {
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "ad_switch", true);
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "reader_page_mode", 2);
        // Scroll mode with one line more than fits a page, so the chapter spans exactly two pages.
        ReaderNewActivity reader = open("行\n".repeat(TxtReaderView.LINES_PER_PAGE + 1));
        View adLayout = reader.findViewById(R.id.adlayout);
        // No ad shows on the first page.
        assertEquals(View.GONE, adLayout.getVisibility());
        // Scrolls far past the content end; the touch then turns to the second page, whose scroll
        // offset restarts at 0 and whose ad layout becomes visible.
        reader.readerContainer.scrollTo(0, 100000);
        touch(reader, 300, 300, 100);
        assertEquals(1, reader.currentPage);
        assertEquals(0, reader.readerContainer.getScrollY());
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        // A later touch at the same point hides the ad layout again.
        touch(reader, 300, 300, 300);
        assertEquals(View.GONE, adLayout.getVisibility());
    }

    @Test
    public void aVipReaderGetsNoPageAd() throws Exception {
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "ad_switch", true);
        // A monthly account makes onPageShown keep the ad layout hidden even though the page has
        // an ad area.
        PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "user_account_monthly", true);
        ReaderNewActivity reader = open("正文");
        reader.currentPageInfo.adRect = new Rect(0, 0, 100, 100);
        reader.onPageShown();
        assertEquals(View.GONE, reader.findViewById(R.id.adlayout).getVisibility());
    }

    @Test
    public void landscapeAsksAnAdReaderForVipAndTurnsOthers() throws Exception {
        // The text size offset is stored before opening, so the reader starts with it; the sizes
        // asserted after each turn are checked with this offset in place.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "reader_text_size_offset", 2);
        ReaderNewActivity reader = open("正文");
        ChapterManager.getInstance().adMode = true;
        shadowOf(reader).clickMenuItem(R.id.reader_menu_landscape);
        // In ad mode the landscape item does not turn the screen: orientation stays -1,
        // unspecified, and a VIP dialog opens instead.
        assertEquals(-1, reader.getRequestedOrientation());
        AlertDialog vip = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reader.getString(R.string.reader_vip_title), shadowOf(vip).getTitle());

        // The VIP dialog links the auto-renewal agreement.
        ((VoiceBuyView) ((ViewGroup) vip.findViewById(android.R.id.custom)).getChildAt(0)).performClick();
        // The click starts the web activity with the agreement page's address plus a query
        // parameter.
        Intent agreement = shadowOf(reader).getNextStartedActivity();
        assertEquals(ZssqWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra(ZssqWebActivity.EXTRA_URL).startsWith(
                "https://h5.reader.example/agreement/automaticRenewalServiceProtoco.html?cn="));

        ChapterManager.getInstance().adMode = false;
        // Outside ad mode the item turns to landscape (0) and a second click back to portrait (1),
        // each changing the text size and the landscape flag in ReaderUtils.
        shadowOf(reader).clickMenuItem(R.id.reader_menu_landscape);
        assertEquals(0, reader.getRequestedOrientation());
        assertEquals(22, reader.txtReader.settings.getTextSize());
        assertTrue(ReaderUtils.isLandscape());
        shadowOf(reader).clickMenuItem(R.id.reader_menu_landscape);
        assertEquals(1, reader.getRequestedOrientation());
        assertEquals(20, reader.txtReader.settings.getTextSize());
        assertFalse(ReaderUtils.isLandscape());
    }

    @Test
    public void theBuyPanelTextsFollowAdModeAndTheUser() throws Exception {
        ReaderNewActivity reader = open("正文");
        // Outside ad mode and logged out, the panel hides the coin entry and offers to log in and
        // open VIP.
        reader.showPurchaseDialog(2);
        assertEquals(View.GONE, panel(R.id.coin_buy_text).getVisibility());
        assertEquals("登录开通VIP", text(R.id.vip_text));

        PreferenceUtils.putBoolean(reader, "user_account_monthly", true);
        ChapterManager.getInstance().adMode = true;
        // With a monthly account in ad mode the panel offers free reading with ads, a coin
        // purchase without ads, buying the chapter and renewing VIP.
        reader.showPurchaseDialog(3);
        assertEquals("继续免费看，但是有广告", text(R.id.free_with_ad_text));
        assertEquals("书币书券购买，免广告 >", text(R.id.coin_buy_text));
        assertEquals("购买章节", text(R.id.buy_chapter_text));
        assertEquals("续费VIP", text(R.id.vip_text));
    }

    @Test
    public void aPanelWithoutCoinEntryAndAReaderWithoutPageHelperAreServed() throws Exception {
        ReaderNewActivity reader = open("正文");
        // A panel holding only the VIP text view; binding has to cope with the coin and other
        // views being absent and still set the VIP text.
        TextView vip = new TextView(reader);
        vip.setId(R.id.vip_text);
        FrameLayout panel = new FrameLayout(reader);
        panel.addView(vip);
        reader.adListener.bindBuyTextNormal(new BookBuyViewHolder(panel));
        assertEquals("登录开通VIP", vip.getText().toString());

        ReaderPageHelper helper = reader.pageHelper;
        // With no page helper, onPageLoaded hides an ad layout that was visible.
        reader.pageHelper = null;
        View adLayout = reader.findViewById(R.id.adlayout);
        adLayout.setVisibility(View.VISIBLE);
        reader.adListener.onPageLoaded(reader, reader.bookChapter, "", reader.currentPageInfo);
        assertEquals(View.GONE, adLayout.getVisibility());
        // The helper is put back so tearDown destroys the activity in its usual state.
        reader.pageHelper = helper;
    }

    @Test
    public void aRewardLoginReloadsTheBoughtKeysThenTheChapter() throws Exception {
        // Routes pair a path fragment with a body: the table of contents, an empty free-chapter
        // list, the first chapter's text twice and one bought key for chapter order 0.
        serve("/btoc/toc1", TOC, "/buy/free", "{\"ok\":true,\"chapters\":[]}", "c%2F1", chapter("正文一"),
                "/first-chapter", chapter("正文一"), "/chapters/bought", "{\"ok\":true,\"keys\":[{\"order\":0,\"key\":\"k0\"}]}");
        // No local file, so the reader loads chapters from these routes; await waits until the
        // served text is on screen.
        ReaderNewActivity reader = openFile(null);
        await(() -> "正文一".equals(reader.txtReader.getText().toString()));
        // Logging in only after the first chapter shows, so the requests that follow come from the
        // login event.
        ReaderServer.login();

        LoginSuccessEvent login = new LoginSuccessEvent(AppUtils.getAccount());
        // A login from the reward guide refetches the bought chapter keys with the new token and
        // then posts a sync event.
        login.setSource(LoginConstants.Source.READREWARD_GUIDE);
        BusProvider.getInstance().post(login);
        assertTrue(request("/purchase/crypto/v2/book/chapters/bought").getPath().contains("token=T1"));
        await(() -> events.stream().anyMatch(e -> e instanceof BookSyncEvent));

        // The new-user gift opens the whole book again.
        login.setSource(LoginConstants.Source.READREWARD_NEW_USER_GIFT);
        BusProvider.getInstance().post(login);
        // The table of contents is requested a second time: once at open and once after the gift
        // login.
        await(() -> ReaderServer.REQUESTS.stream().filter(r -> r.getPath().startsWith("/btoc/toc1")).count() == 2);
    }

    @Test
    public void leavingWithNoPopupOffersTheShelf() throws Exception {
        // With b1's read record removed, back shows the add-to-shelf prompt rather than finishing
        // at once.
        BookReadRecordHelper.getInstance().delete("b1");
        ReaderNewActivity reader = open("正文");
        reader.onBackPressed();
        AlertDialog shelf = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("喜欢本书就加入书架吧", shadowOf(shelf).getMessage());
        // Declining lets the activity finish, which happens asynchronously, hence the await.
        shelf.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(reader::isFinishing);
    }
}
