/*
 * Opens ReaderNewActivity on an empty local file so the red-packet helper is created as the reader
 * creates it. Three things are checked: the no-login reading-time thresholds, the corner label set
 * by the withdraw state, and the task page that the corner, bus events and back show and hide.
 * ReaderServer serves canned answers and records requests. tearDown closes the reader, resets the
 * server, and clears ConvertHelper's convertNum and withdraw level, which the corner test fills in
 * the shared singleton.
 */
package com.android.zhuishushenqi.module.task.redpacket.logic;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.login;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.request;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.android.zhuishushenqi.core.readtime.ReadTimeManager;
import com.android.zhuishushenqi.data.redpacket.event.model.AfterPostReadTimeEvent;
import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.data.redpacket.event.model.HideWebViewEvent;
import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.android.zhuishushenqi.module.task.redpacket.fragment.ReaderTaskWebFragment;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.zhuishushenqi.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/** The reader's red-packet helper as the reader creates it: its config, bus events, task page and corner. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketReaderTaskHelperTest {
    /**
     * Set by open, which every test calls, so tearDown can always close it.
     */
    private ActivityController<ReaderNewActivity> controller;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        ReaderServer.reset();
        // convertNum has no setter in use here, so it is cleared by reflection; otherwise the next
        // test's corner would start from this one's cash.
        ReflectionHelpers.setField(ConvertHelper.getInstance(), "convertNum", null);
        ConvertHelper.getInstance().setWithdrawLevel(0);
    }

    /** The reader on a local book, so the reader itself asks the server nothing. */
    public static ActivityController<ReaderNewActivity> openReader() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "red.txt");
        // An empty file is enough for the reader to open a local book; createNewFile leaves an
        // existing file as it is.
        file.createNewFile();
        ReaderIntentBookInfo book = new ReaderIntentBookInfo();
        book.bookId = "b1";
        book.bookTitle = "书一";
        Intent intent = ReaderNewActivity.createIntent(RuntimeEnvironment.getApplication(), book, 0)
                .putExtra(ReaderNewActivity.EXTRA_LOCAL_PATH, file.getPath());
        // The same helper is public and static, so other tests can open the reader the same way.
        return Robolectric.buildActivity(ReaderNewActivity.class, intent).setup();
    }

    private ReaderNewActivity open() throws Exception {
        controller = openReader();
        return controller.get();
    }

    @Test
    public void theReadingTimeConfigKeepsTheThresholdsNotPassedYetInOrder() throws Exception {
        serve();
        // The config "30|5|10" is read when the reader starts. The expected log shows each entry
        // times 60 seconds (1800, 300, 600): 300 is dropped as already passed after 400 s of
        // reading, and the rest are kept sorted.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("red_packet_no_login_read_duration_config", "30|5|10").commit();
        // The read timer is unpaused only while the clock jumps 400 s and the reader opens, and
        // the finally block pauses it again even if opening fails.
        ReadTimeManager.getInstance().setPaused(false, false);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(400));
        try {
            open();
        } finally {
            ReadTimeManager.getInstance().setPaused(true, false);
        }
        assertTrue(ShadowLog.getLogsForTag("RedPacketReaderTaskHelper").stream().anyMatch(
                log -> log.msg.equals("initReadTriggerDuration end mNoLoginReadTriggerDuration=[600, 1800]")));
    }

    @Test
    public void theRefreshedWithdrawStateShowsInTheCornerWhoseTapOpensTheWelfarePage() throws Exception {
        // Cash 8 sets the corner label, the enabled level 2 becomes the withdraw level, and
        // elapsedTime 1200 becomes the helper's elapsed reading time.
        serve("/convert/num", "{\"cash\":8,\"status\":0}", "/convert/withdraw-list",
                "{\"ok\":true,\"data\":[{\"level\":1},{\"level\":2,\"enable\":true}]}", "/gold-coin/tasks",
                "{\"ok\":true,\"tasks\":[{\"action\":\"rw-withdraw-read\",\"elapsedTime\":1200}]}");
        login();
        ReaderNewActivity reader = open();
        // Before any refresh, the corner shows its default task label.
        assertEquals("红包任务", reader.redPacketCorner.getText().toString());

        // This event, with its second flag set, makes the helper fetch the withdraw state and task
        // list; the corner changes only when their answers arrive, hence the await.
        BusProvider.getInstance().post(new AfterPostReadTimeEvent(false, true, false));
        await(() -> reader.redPacketCorner.getText().toString().equals("8元可提现"));
        assertEquals(2, ConvertHelper.getInstance().getWithdrawLevel());
        assertEquals(1200L, RedPacketTaskHelper.INSTANCE.getElapsedTime());
        assertTrue(request("/gold-coin/tasks").getPath().contains("token=T1&action=rw-withdraw-read&channel=official"));
        // The withdraw list is asked for with an empty type.
        assertEquals("/convert/withdraw-list?token=T1&type=", request("/convert/withdraw-list").getPath());

        // With cash to withdraw, the corner opens the welfare web page for a result rather than
        // the task page.
        reader.redPacketCorner.performClick();
        Intent welfare = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(ZssqWebActivity.class.getName(), welfare.getComponent().getClassName());
        assertEquals("福利社", welfare.getStringExtra(ZssqWebActivity.EXTRA_TITLE));
        assertTrue(welfare.getStringExtra(ZssqWebActivity.EXTRA_URL).endsWith("/welfare/task.html"));
    }

    @Test
    public void theCornerWithoutCashShowsTheTaskPageWhichHearsTheReadTimeAndHides() throws Exception {
        // Without cash, the corner shows ReaderTaskWebFragment in its container; the fragment's
        // view is the WebView, which loads /h5/reader-task.
        serve();
        ReaderNewActivity reader = open();
        reader.redPacketCorner.performClick();
        reader.getFragmentManager().executePendingTransactions();
        Fragment page = reader.getFragmentManager().findFragmentById(R.id.fl_reader_task_fragment_container);
        assertTrue(page instanceof ReaderTaskWebFragment && page.isVisible());
        WebView web = (WebView) page.getView();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/reader-task"));

        // With the third flag set, the event passes the elapsed time to the page as
        // updateElapsedTime(1500).
        RedPacketTaskHelper.INSTANCE.setElapsedTime(1500L);
        BusProvider.getInstance().post(new AfterPostReadTimeEvent(false, false, true));
        assertEquals("updateElapsedTime(1500)", shadowOf(web).getLastEvaluatedJavascript());

        BusProvider.getInstance().post(new HideWebViewEvent());
        reader.getFragmentManager().executePendingTransactions();
        assertTrue(page.isHidden());
        // Once the page is hidden, hideWebFragment has nothing to hide and returns false.
        assertFalse(reader.redPacketTaskHelper.hideWebFragment());

        // A second corner tap shows the same fragment instance again instead of adding a new one.
        reader.redPacketCorner.performClick();
        reader.getFragmentManager().executePendingTransactions();
        assertFalse(page.isHidden());

        // Back closes the task page; pressed again, it leaves as before, offering the shelf.
        BookReadRecordHelper.getInstance().delete("b1");
        // The first back press only hides the task page, with no dialog; with the read record
        // deleted, the second press offers the add-to-shelf dialog.
        reader.onBackPressed();
        reader.getFragmentManager().executePendingTransactions();
        assertTrue(page.isHidden());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        reader.onBackPressed();
        assertEquals("喜欢本书就加入书架吧", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
