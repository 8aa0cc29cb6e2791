/*
 * Robolectric tests that open HomeActivity and check the shelf tab: the empty-shelf and top
 * recommendations, the books on the shelf and how a row opens the reader, the removal of
 * long-unread special-area books, the special-area requests made on bus events, and when the BXM
 * SDK is started. Canned bodies are set with ReaderServer.serve before home() opens, because the
 * tab sends its requests during setup. Recorded requests are read back with request. The shelf's
 * in-memory map is cleared by reflection before and after each test, and the last HomeActivity is
 * torn down in tearDown.
 */
package com.android.zhuishushenqi.module.booksshelf;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.TOC;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.chapter;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.request;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zhuishushenqi.bxm.BxmSdkManager;
import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;
import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.android.zhuishushenqi.module.scenepopup.scene.specialarea.SpecialAreaBookManager;
import com.android.zhuishushenqi.module.scenepopup.scene.specialarea.SpecialAreaEvents;
import com.bianxianmao.sdk.manager.BDManager;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.StoragePaths;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.sollalix.zhuishushenqi.ui.search.SearchServer;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.zhuishushenqi.R;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TreeSet;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The shelf tab's books, its recommendations and clean-up, the special-area scene and the BXM SDK's start. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTabTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the latest HomeActivity so tearDown can pause, stop and destroy it. A test that
     * reopens home must first destroy the previous one itself, as the restart test does.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        shelf().clear();
    }

    @After
    public void tearDown() throws Exception {
        // Stays null in tests that never open home.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shelf().clear();
        ReaderServer.reset();
    }

    private static Map<String, BookReadRecord> shelf() {
        // The private "records" map inside BookReadRecordHelper, keyed by book id. Tests read it,
        // clear it, or put records into it directly, skipping the helper's create calls.
        return ReflectionHelpers.getField(BookReadRecordHelper.getInstance(), "records");
    }

    private HomeActivity home() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    private static HttpUrl url(RecordedRequest request) {
        return request.getRequestUrl();
    }

    @Test
    public void anEmptyShelfShowsTheRecommendedBooksAndTheTopRecommendation() throws Exception {
        // The switch is set before home opens; the recommended books are then fetched when the
        // empty shelf loads.
        PreferenceUtils.putBoolean(context, "bookshelf_recommend_switch", true);
        serve("/book/bookshelf-recommend", "{\"ok\":true,\"books\":[{\"_id\":\"r1\",\"title\":\"推荐一\"},{\"_id\":\"r2\",\"title\":\"推荐二\"}]}",
                "/book/bookshelf-top-recommend", "{\"ok\":true,\"recommendData\":{\"style\":\"\\u4e66\\u7c4d\\u6837\\u5f0f\","
                        + "\"book\":{\"_id\":\"t1\",\"title\":\"置顶书\"}}}",
                "/goldcoin/stimulate-video/config", "{\"ok\":true}");
        HomeActivity home = home();
        LinearLayout books = home.findViewById(R.id.shelf_empty_recommend);
        // Each recommended book becomes one child view, so two books give two children.
        await(() -> books.getChildCount() == 2);
        assertEquals("推荐二", ((TextView) books.getChildAt(1)).getText().toString());
        HttpUrl empty = url(request("/book/bookshelf-recommend"));
        // Both query values are joined into one string so that a single assert checks them
        // together.
        assertEquals("com.android.sys.ctsttxs zssq", empty.queryParameter("packageName") + " " + empty.queryParameter("group"));
        books.getChildAt(0).performClick();
        SearchServer.assertOpensBook(home, "r1");

        TextView top = home.findViewById(R.id.shelf_recommend);
        await(() -> "置顶书".equals(top.getText().toString()));
        assertEquals(View.VISIBLE, top.getVisibility());
        // The top recommendation is requested with a different group than the empty-shelf list.
        assertEquals("android_shiyuan", url(request("/book/bookshelf-top-recommend")).queryParameter("group"));
        HttpUrl video = url(request("/goldcoin/stimulate-video/config"));
        assertEquals("bookshelf pop", video.queryParameter("position") + " " + video.queryParameter("type"));
        // Once the video config answers ok, the shelf's video button is shown.
        await(() -> home.findViewById(R.id.shelf_video_button).getVisibility() == View.VISIBLE);
    }

    /**
     * A TreeSet makes the check independent of view order and drops duplicate titles. It sorts by
     * UTF-16 code unit: 书 (U+4E66) comes before 加 (U+52A0), and 一 (U+4E00) before 二 (U+4E8C),
     * hence "[书一, 书二, 加一]".
     */
    private static TreeSet<String> rows(HomeActivity home) {
        LinearLayout books = home.findViewById(R.id.shelf_books);
        TreeSet<String> titles = new TreeSet<>();
        for (int i = 0; i < books.getChildCount(); i++) {
            titles.add(((TextView) books.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void booksReadAndAddedShowOnTheShelfAfterARestartToo() throws Exception {
        serve();
        BookReadRecordHelper shelf = BookReadRecordHelper.getInstance();
        // b1 is recorded with 2 in the position that the next test shows coming back as the
        // reader's chapter extra.
        shelf.create(new Gson().fromJson("{\"_id\":\"b1\",\"title\":\"书一\"}", BookInfo.class), "toc1", null, "书一", 2, 0, 0, 1, 0);
        shelf.create(new Gson().fromJson("{\"_id\":\"b2\",\"title\":\"书二\"}", BookInfo.class), "toc2", null, "书二", 0, 0, 0, 1, 0);
        // The two-argument overload adds a book by id and title alone.
        shelf.create("a1", "加一");
        assertEquals("[书一, 书二, 加一]", rows(home()).toString());
        // The home is destroyed and the in-memory map emptied. Seeing the same titles after
        // reopening shows that the shelf is rebuilt from stored records, not from the map.
        controller.pause().stop().destroy();
        shelf().clear();
        assertEquals("[书一, 书二, 加一]", rows(home()).toString());
    }

    @Test
    public void aShelfRowOpensItsBookWhereItWasLeft() throws Exception {
        serve("/btoc/toc1", TOC, "/buy/free", "{\"ok\":true,\"chapters\":[]}", "c%2F3", chapter("正文三"));
        // The record points at toc1, which is served above together with the free-chapter list and
        // the chapter body.
        BookReadRecordHelper.getInstance().create(new Gson().fromJson("{\"_id\":\"b1\"}", BookInfo.class), "toc1", null, "书一", 2, 0, 0, 1, 0);
        HomeActivity home = home();
        ((LinearLayout) home.findViewById(R.id.shelf_books)).getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The click passes the recorded chapter 2 on as the reader's chapter extra.
        assertEquals(2, intent.getIntExtra(ReaderNewActivity.EXTRA_CHAPTER, 0));
        ActivityController<ReaderNewActivity> reader = Robolectric.buildActivity(ReaderNewActivity.class, intent).setup();
        await(() -> "正文三".equals(reader.get().txtReader.getText().toString()));
        // tearDown only destroys the home controller, so the reader is torn down here.
        reader.pause().stop().destroy();
    }

    @Test
    public void specialAreaBooksLeftUnreadTooLongLeaveTheShelf() throws Exception {
        serve();
        // The limit is stored as a string. With 3 days, "old" (special area, unread for 4 days)
        // goes, while "new" (1 day) stays. "own" stays although unread for 10 days, because its
        // record is not marked as special area.
        PreferenceUtils.putString(context, "sence_max_delete_days", "3");
        // One day in milliseconds: 86,400,000.
        long day = 24 * 3600 * 1000L;
        shelf().put("old", record("old", true, 4 * day));
        shelf().put("new", record("new", true, day));
        shelf().put("own", record("own", false, 10 * day));
        // Opening home is what triggers the clean-up; the records are checked right afterwards.
        home();
        assertNull(BookReadRecordHelper.getInstance().getOnShelf("old"));
        assertNotNull(BookReadRecordHelper.getInstance().getOnShelf("new"));
        assertNotNull(BookReadRecordHelper.getInstance().getOnShelf("own"));
    }

    private static BookReadRecord record(String id, boolean specialArea, long unreadFor) {
        // The _ss field in the JSON marks a special-area record. updated is set to now by
        // reflection, and readTime is set back by unreadFor from the current time.
        BookReadRecord record = new Gson().fromJson("{\"bookId\":\"" + id + "\",\"_ss\":" + specialArea + "}", BookReadRecord.class);
        ReflectionHelpers.setField(record, "updated", new Date());
        record.readTime = new Date(System.currentTimeMillis() - unreadFor);
        return record;
    }

    @Test
    public void theSpecialAreaFetchesItsBooksAndUserLimitOnTheBusEvents() throws Exception {
        // The books field is sent as Base64 of a JSON array, so the app's decoding step is
        // exercised.
        String books = Base64.getEncoder().encodeToString("[{\"_id\":\"sa1\"}]".getBytes(StandardCharsets.UTF_8));
        serve("/book/recommendv2", "{\"books\":\"" + books + "\"}", "/user/userlimit", "{\"ok\":true}");
        // The saved city is read when the recommendation request is built.
        PreferenceUtils.putString(context, "open_app_city", "深圳");
        home();
        // The gender event is what sends the recommendv2 request.
        BusProvider.getInstance().post(new SpecialAreaEvents.UserGenderEvent());
        HttpUrl recommend = url(request("/book/recommendv2"));
        assertEquals("男自用 深圳 zssq", recommend.queryParameter("cats") + " " + recommend.queryParameter("city") + " "
                + recommend.queryParameter("group"));
        // The random book is only set after the answer is handled, so it is awaited before reading
        // its id.
        await(() -> SpecialAreaBookManager.getRandomBook() != null);
        assertEquals("sa1", SpecialAreaBookManager.getRandomBook().get_id());

        // The city event sends the user-limit request with the saved city.
        BusProvider.getInstance().post(new SpecialAreaEvents.CityInfoEvent());
        assertEquals("深圳", url(request("/user/userlimit")).queryParameter("city"));
    }

    @Test
    public void theWelfareTabStartsTheBxmSdkOnlyBehindItsSwitch() throws Exception {
        serve();
        // The static init flag is reset so the SDK can start in this test whatever earlier tests
        // did. The init count is compared with its value before the tabs are selected.
        ReflectionHelpers.setStaticField(BxmSdkManager.class, "sSdkInited", false);
        int starts = BDManager.getStance().getInitCount();
        // With the switch at "0", opening tab 2 leaves the init count unchanged.
        PreferenceUtils.putString(context, "h5_reward_task_bxm_switch", "0");
        HomeActivity home = home();
        home.getTabManager().select(2);
        assertEquals(starts, BDManager.getStance().getInitCount());

        // With the switch at "1", tab 2 is entered twice but the count rises only by one, since
        // the reset flag is set after the first start.
        PreferenceUtils.putString(context, "h5_reward_task_bxm_switch", "1");
        home.getTabManager().select(0);
        home.getTabManager().select(2);
        home.getTabManager().select(0);
        home.getTabManager().select(2);
        assertEquals(starts + 1, BDManager.getStance().getInitCount());

        // The welfare URL with an added query still counts as a match. The page opened after it,
        // with another URL, does not.
        Robolectric.buildActivity(ZssqWebActivity.class, new Intent(context, ZssqWebActivity.class)
                .putExtra(ZssqWebActivity.EXTRA_URL, StoragePaths.welfareUrl + "?from=home")).setup();
        assertTrue(BxmSdkManager.Companion.getInstance().isUrlMatched());
        Robolectric.buildActivity(ZssqWebActivity.class, new Intent(context, ZssqWebActivity.class)
                .putExtra(ZssqWebActivity.EXTRA_URL, "https://h5.reader.example/other.html")).setup();
        assertFalse(BxmSdkManager.Companion.getInstance().isUrlMatched());
    }
}
