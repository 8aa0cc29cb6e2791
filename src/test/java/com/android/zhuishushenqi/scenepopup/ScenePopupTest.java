/*
 * Exercises scene popups end to end against test servers: the config fetched after login, the
 * pay-no-buy popup shown when a reader leaves an unbought book, its three layouts, and the search
 * screen's popup when results are left unopened. Config and popup bodies are served as JSON,
 * activities are built with Robolectric, and popups are located through the latest shown dialog.
 * tearDown destroys any activity built, clears the ScenePopupManager singleton by reflection along
 * with the other managers, restores RxJava's schedulers and stops both servers, so each test
 * fetches its config afresh.
 */
package com.android.zhuishushenqi.scenepopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.android.zhuishushenqi.module.scenepopup.scene.paynobuy.pushview.BasePayNoBuyPushBookPopupView;
import com.android.zhuishushenqi.module.scenepopup.scene.paynobuy.pushview.PayNoBuyPushBookView1;
import com.android.zhuishushenqi.module.scenepopup.scene.paynobuy.pushview.PayNoBuyPushBookView2;
import com.android.zhuishushenqi.module.scenepopup.scene.paynobuy.pushview.PayNoBuyPushBookView3;
import com.android.zhuishushenqi.module.scenepopup.scene.paynobuy.pushview.PayPushManager;
import com.android.zhuishushenqi.module.scenepopup.scene.searchclick.SearchItemClickNoTransformManager;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.model.scene.SceneRecommendBook;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.sollalix.zhuishushenqi.ui.search.SearchServer;
import com.sollalix.zhuishushenqi.ui.search.newsearch.activity.SearchMainActivity;
import com.sollalix.zhuishushenqi.ui.search.newsearch.animator.StyleOneSceneItemAnimator;
import com.sollalix.zhuishushenqi.view.StarBar;
import com.zhuishushenqi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Scene popups: their settings, the pay-no-buy popup on leaving the reader, and the search's "no conversion" popup. */
@RunWith(RobolectricTestRunner.class)
public class ScenePopupTest {
    /**
     * One recommended book reused by every test; its numbers feed the formatted texts checked
     * below, and its score of 8.6 becomes 4.3 stars in the third layout.
     */
    private static final String BOOK = "{\"_id\":\"s1\",\"title\":\"推荐书\",\"cover\":\"http://img/s1\",\"latelyFollower\":1200,"
            + "\"wordCount\":123456,\"editorTitle\":\"编辑说\",\"editorComment\":\"好看\",\"editorImger\":\"http://img/e1\","
            + "\"minorCate\":\"东方玄幻\",\"shortIntro\":\"简介\",\"rating\":{\"score\":8.6}}";
    /**
     * Scene config with a daily cap of 3, and the pay-no-buy and search no-conversion scenes both
     * set to style1.
     */
    private static final String CONFIG = "{\"success\":true,\"result\":{\"maxNumScenesEveryDay\":3,"
            + "\"payNoBuy\":{\"popupStyles\":[\"style1\"],\"singleNumbers\":-1,\"numbers\":3},"
            + "\"searchListClickNoConversion\":{\"popupStyles\":[\"style1\"],\"singleNumbers\":-1,\"numbers\":3}}}";
    /**
     * Holds whichever main activity a test built, home or search, so tearDown can destroy it.
     */
    private ActivityController<? extends Activity> controller;
    private ActivityController<ReaderNewActivity> readerController;

    @After
    public void tearDown() throws Exception {
        // Both controllers go through pause, stop and destroy; either may be null.
        for (ActivityController<?> shown : new ActivityController<?>[] {controller, readerController}) {
            if (shown != null) {
                shown.pause().stop().destroy();
            }
        }
        // The manager is kept in a static field; nulling it drops the loaded config so the next
        // test requests it again.
        ReflectionHelpers.setStaticField(ScenePopupManager.class, "instance", null);
        PayPushManager.clear();
        SearchItemClickNoTransformManager.resetInstance();
        // Undoes the TestScheduler handler so later tests get the real computation scheduler.
        RxJavaPlugins.reset();
        SearchServer.stop();
        ReaderServer.reset();
    }

    private static BasePayNoBuyPushBookPopupView shownPopup() {
        // The continue-exit view sits two levels below the popup view, so climbing two parents
        // from it reaches the popup whichever layout is shown.
        return (BasePayNoBuyPushBookPopupView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue_exit).getParent().getParent();
    }

    @Test
    public void theSettingsAndThePopupShowTheBookWhenAReaderLeavesWithoutBuying() throws Exception {
        ReaderServer.serve("/scenes/init", CONFIG, "/activity/popup/scenes", "{\"success\":true,\"scenePopup\":{\"book\":" + BOOK
                + ",\"jumpUrl\":\"http://h5/book/s1\"}}");
        // Before login the config request is refused and returns false.
        assertFalse(ScenePopupManager.getInstance().requestConfig());
        ReaderServer.login();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Building the home screen after login requests the scenes init with the token T1.
        assertTrue(ReaderServer.request("/activity/popup/scenes/init").getPath().endsWith("?token=T1"));
        ReaderServer.await(() -> ScenePopupManager.getInstance().getSceneConfig("payNoBuy") != null);
        // The daily cap comes from maxNumScenesEveryDay in CONFIG.
        assertEquals(3, ScenePopupManager.getInstance().getMaxScenesPerDay());

        // b1's read record is cleared and an empty file serves as the book, so the reader opens it
        // fresh.
        BookReadRecordHelper.getInstance().delete("b1");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "b.txt");
        file.createNewFile();
        ReaderIntentBookInfo book = new ReaderIntentBookInfo();
        book.bookId = "b1";
        book.bookTitle = "书一";
        readerController = Robolectric.buildActivity(ReaderNewActivity.class, ReaderNewActivity.createIntent(
                RuntimeEnvironment.getApplication(), book, 0).putExtra(ReaderNewActivity.EXTRA_LOCAL_PATH, file.getPath())).setup();
        ReaderNewActivity reader = readerController.get();
        // Opening the reader fetches the pay-no-buy popup; its query carries the scene type and
        // the token.
        ReaderServer.await(() -> ScenePopupManager.getInstance().getPopup("payNoBuy") != null);
        String popupQuery = ReaderServer.request("/activity/popup/scenes?").getPath();
        assertTrue(popupQuery, popupQuery.contains("type=payNoBuy") && popupQuery.contains("token=T1"));

        // Back shows style1, PayNoBuyPushBookView1, instead of leaving.
        reader.onBackPressed();
        PayNoBuyPushBookView1 popup = (PayNoBuyPushBookView1) shownPopup();
        assertEquals("推荐书", ((TextView) popup.findViewById(R.id.title)).getText().toString());
        assertEquals("8.6分", ((TextView) popup.findViewById(R.id.score)).getText().toString());
        // Texts are formatted from BOOK: 123456 words is 12.3456 in units of ten thousand, shown
        // with one decimal as 12.3, while the score and follower count get only a suffix.
        assertEquals("12.3万字", ((TextView) popup.findViewById(R.id.count)).getText().toString());
        assertEquals("1200人气", ((TextView) popup.findViewById(R.id.follow)).getText().toString());
        // Close dismisses the popup and the reader stays, and a second back shows the popup again.
        popup.findViewById(R.id.iv_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        reader.onBackPressed();
        // Start read opens the jumpUrl in the web activity.
        shownPopup().findViewById(R.id.start_read).performClick();
        assertEquals("http://h5/book/s1", shadowOf(reader).getNextStartedActivity().getStringExtra(ZssqWebActivity.EXTRA_URL));

        reader.onBackPressed();
        // Continue exit drops the popup and falls through to the ordinary add-to-shelf prompt.
        shownPopup().findViewById(R.id.tv_continue_exit).performClick();
        assertEquals("喜欢本书就加入书架吧", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        reader.finish();
    }

    @Test
    public void theOtherTwoPopupLayoutsShowTheBookAndHandOnTheirClicks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Removing the editor comment leaves it empty, which makes the third layout hide its
        // short-comment box.
        SceneRecommendBook book = new Gson().fromJson(BOOK.replace("好看", ""), SceneRecommendBook.class);
        List<String> clicks = new ArrayList<>();
        // Records each callback so the final assertion checks that both layouts map their clicks
        // to read, close and exit in that order.
        BasePayNoBuyPushBookPopupView.Listener listener = new BasePayNoBuyPushBookPopupView.Listener() {
            @Override
            public void onClose() {
                clicks.add("close");
            }

            @Override
            public void onReadBook() {
                clicks.add("read");
            }

            @Override
            public void onContinueExit() {
                clicks.add("exit");
            }
        };
        PayNoBuyPushBookView2 two = new PayNoBuyPushBookView2(activity);
        two.setPushBookPopupData(book);
        two.setListener(listener);
        // Layout two shows the editor title, the book title and the followers as a read count, and
        // keeps the editor image address as the cover's tag.
        assertEquals("编辑说|推荐书|1200阅读量|http://img/e1", ((TextView) two.findViewById(R.id.top_tex)).getText() + "|"
                + ((TextView) two.findViewById(R.id.tittle)).getText() + "|" + ((TextView) two.findViewById(R.id.read_count)).getText()
                + "|" + two.findViewById(R.id.cover).getTag());
        // In this layout the cover is the read trigger.
        two.findViewById(R.id.cover).performClick();
        two.findViewById(R.id.iv_close).performClick();
        two.findViewById(R.id.tv_continue_exit).performClick();

        PayNoBuyPushBookView3 three = new PayNoBuyPushBookView3(activity);
        three.setPushBookPopupData(book);
        three.setListener(listener);
        // Stars are the score halved, 8.6 / 2 = 4.3, compared within 0.01.
        assertEquals(4.3f, ((StarBar) three.findViewById(R.id.sb_rating_star)).getRating(), 0.01f);
        assertEquals("1200人在看|东方玄幻|12.3万字|简介", ((TextView) three.findViewById(R.id.tv_follower)).getText() + "|"
                + ((TextView) three.findViewById(R.id.minor_cate)).getText() + "|" + ((TextView) three.findViewById(R.id.word_count)).getText()
                + "|" + ((TextView) three.findViewById(R.id.tv_short_intro)).getText());
        assertEquals(View.GONE, three.findViewById(R.id.fm_short_comment_container).getVisibility());
        three.findViewById(R.id.btn_start_read).performClick();
        three.findViewById(R.id.iv_close).performClick();
        three.findViewById(R.id.tv_continue_exit).performClick();
        assertEquals("[read, close, exit, read, close, exit]", clicks.toString());
    }

    @Test
    public void aResultListLeftUnopenedAfterFiveSecondsAndAScreenOfScrollingOffersLikeBooks() {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduled timer now runs on this test clock, so the five-second wait
        // passes only when advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        SearchServer.start();
        SearchServer.BODIES.put("/activity/popup/scenes/init", CONFIG);
        // Thirty results, enough to scroll; the first result's recommend route feeds the popup's
        // book list.
        SearchServer.BODIES.put("/book/search", SearchServer.books("b", 30));
        SearchServer.BODIES.put("/book/b1/recommend", "{\"ok\":true,\"books\":[" + BOOK + "]}");
        ReaderServer.login();
        // The config is requested directly and awaited before the search opens, so the
        // no-conversion scene is known when results arrive.
        ScenePopupManager.getInstance().requestConfig();
        SearchServer.await(() -> ScenePopupManager.getInstance().getSceneConfig("searchListClickNoConversion") != null);
        // The keyword extra makes the screen search right away.
        ActivityController<SearchMainActivity> search = Robolectric.buildActivity(SearchMainActivity.class,
                SearchMainActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("keyword", "斗破")).setup();
        controller = search;
        ListView list = search.get().findViewById(R.id.search_result_list);
        // Waits for all 30 results; loading them also triggers the recommend request for b1
        // checked next.
        SearchServer.await(() -> list.getAdapter().getCount() >= 30);
        HttpUrl recommend = SearchServer.last("/book/b1/recommend");
        // The recommend query carries the package name, hasRank and allowFree as false, a size of
        // 20 and the token.
        assertEquals("com.android.sys.ctsttxs false false 20 T1", recommend.queryParameter("packageName") + " "
                + recommend.queryParameter("hasRank") + " " + recommend.queryParameter("allowFree") + " "
                + recommend.queryParameter("size") + " " + recommend.queryParameter("token"));

        // Advancing the clock fires the five-second timer; idling the main looper then runs
        // whatever it posted.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Four scrolls of 250 pixels, 1000 in all, make the screen of scrolling without opening
        // any result.
        for (int i = 0; i < 4; i++) {
            list.scrollListBy(250);
        }
        // Back now shows the like-books popup instead of finishing the search.
        search.get().onBackPressed();
        AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The popup's custom view holds a RecyclerView of the recommended books, animated with the
        // style-one animator.
        RecyclerView books = (RecyclerView) ((ViewGroup) popup.findViewById(android.R.id.custom)).getChildAt(0);
        assertTrue(books.getItemAnimator() instanceof StyleOneSceneItemAnimator);
        // Showing the popup counts once toward the single display numbers.
        assertEquals(1, SearchItemClickNoTransformManager.getInstance().mSingleDisplayNumbers);
        assertFalse(search.get().isFinishing());
    }
}
