/*
 * Drives the RedPacketTaskHelper singleton against ReaderServer's canned answers and recorded
 * requests. It covers the account profile and what it stores, and the user-type flowable. It also
 * covers the gating and reward popup of completing a task, the screens that suppress that popup,
 * and the task list. Since INSTANCE outlives each test, tearDown resets its fls state and float
 * layer as well as the server.
 */
package com.android.zhuishushenqi.module.task.redpacket.logic;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.REQUESTS;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.login;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.request;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.model.virtualcoin.CompleteTaskBean;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.session.SessionPrefs;

/** The red-packet task state against the welfare server: profile, user type, tasks and their rewards. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTaskHelperTest {
    /**
     * Reward body shared by two tests; its title and amount form the popup message "阅读任务 0.3元".
     */
    static final String REWARD = "{\"ok\":true,\"data\":{\"title\":\"阅读任务\",\"amount\":\"0.3元\"}}";
    private final RedPacketTaskHelper helper = RedPacketTaskHelper.INSTANCE;

    @After
    public void tearDown() throws Exception {
        ReaderServer.reset();
        helper.resetFlsState();
        helper.setFloatLayerEnabled(false);
    }

    @Test
    public void theAccountProfileSetsTheWelfareStateWhichIsStored() throws Exception {
        serve("/gold-coin/account-profile", "{\"ok\":true,\"flsLevel\":5,\"strategyNum\":2,\"floatLayer\":true}");
        login();
        // The profile answer sets level 5, strategy 2 and the float layer; the request is
        // asynchronous, so the test awaits the level.
        helper.requestAccountProfile();
        await(() -> helper.getFlsLevel() == 5);
        assertEquals(2, helper.getRedPacketStrategyNum());
        assertTrue(helper.getFloatLayerEnabled());
        assertEquals("/gold-coin/account-profile?channel=official&token=T1", request("account-profile").getPath());

        // resetFlsState returns the level in memory to -1, but the level and strategy stay stored
        // in preferences as 5 and 2.
        helper.resetFlsState();
        assertEquals(-1, helper.getFlsLevel());
        assertEquals(5, SessionPrefs.getPreferences().getInt("sp_user_current_fls_lv", -1));
        assertEquals(2, SessionPrefs.getPreferences().getInt("sp_user_red_packet_strategy_num", -1));
    }

    @Test
    public void theUserTypeSaysWhetherTheUserWasInvitedAndAFailureSaysNo() throws Exception {
        // Before login the helper has no flowable at all.
        assertNull(helper.getUserTypeFlowable());
        login();
        serve("/gold-coin/user-type", "{\"inviteUser\":true}");
        assertEquals(Boolean.TRUE, first(helper));
        assertEquals("/gold-coin/user-type?channel=official&token=T1&version=1.0.0", REQUESTS.get(0).getPath());
        // serve with no answers makes the request fail, and a failure is emitted as FALSE.
        serve();
        assertEquals(Boolean.FALSE, first(helper));
    }

    /**
     * Subscribes, waits for the first value and returns it; a fresh flowable is taken per call, so
     * each call makes a new request.
     */
    private static Boolean first(RedPacketTaskHelper helper) throws InterruptedException {
        List<Boolean> got = new ArrayList<>();
        helper.getUserTypeFlowable().subscribe(got::add);
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void aTaskIsCompletedOnlyOnceRecordedAsOpenAndItsRewardShows() throws Exception {
        serve("/gold-coin/task/complete", REWARD);
        login();
        // A HomeActivity on its default tab is the screen the reward popup is checked on at the
        // end.
        Robolectric.buildActivity(HomeActivity.class).setup();
        helper.postCompleteTaskRequest("rw-test");
        helper.putTaskState("rw-test", true);
        helper.postCompleteTaskRequest("rw-test");
        Thread.sleep(100);
        // Neither call sent a request: one came before any task state was recorded, the other
        // after rw-test was recorded as true.
        assertTrue(REQUESTS.stream().noneMatch(r -> r.getPath().contains("/gold-coin/")));

        helper.putTaskState("rw-test", false);
        // Recorded as false, the task is open, and this call sends the request.
        helper.postCompleteTaskRequest("rw-test");
        RecordedRequest complete = request("/gold-coin/task/complete");
        assertEquals("/gold-coin/task/complete?token=T1&sign=", complete.getPath());
        String body = complete.getBody().readUtf8();
        assertTrue(body, body.contains("\"action\":\"rw-test\"") && body.contains("\"productLine\":2001")
                && body.contains("\"packageName\":\"com.android.sys.ctsttxs\"") && body.contains("\"deviceInfo\":\"{"));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("阅读任务 0.3元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theWelfareTabAndPagesAndAClosingScreenGetNoRewardPopup() {
        CompleteTaskBean bean = new Gson().fromJson(REWARD, CompleteTaskBean.class);
        // Home on tab 2 suppresses the popup.
        Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("home_tab_index", 2)).setup();
        helper.showFloatLayerAfterTaskComplete(true, bean);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A live web page with this title also suppresses it.
        web("新用户福利");
        helper.showFloatLayerAfterTaskComplete(true, bean);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A page titled 帮助 suppresses it only while finishing; the live one opened next gets the
        // popup.
        web("帮助").finish();
        helper.showFloatLayerAfterTaskComplete(true, bean);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        web("帮助");
        helper.showFloatLayerAfterTaskComplete(true, bean);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
    }

    private static ZssqWebActivity web(String title) {
        // Opens ZssqWebActivity with the given title on about:blank, so only the title decides
        // whether the popup shows.
        Intent intent = ChargeActivityLauncher.createIntent(RuntimeEnvironment.getApplication(), title, "about:blank");
        return Robolectric.buildActivity(ZssqWebActivity.class, intent).setup().get();
    }

    @Test
    public void theTaskListRecordsWhichTasksMayBeCompleted() throws Exception {
        // rw-open is unfinished and becomes completable once the list is fetched; rw-done is
        // marked finished and stays blocked.
        serve("/gold-coin/tasks", "{\"ok\":true,\"tasks\":[{\"action\":\"rw-open\"},{\"action\":\"rw-done\",\"finished\":true}]}");
        login();
        assertFalse(helper.canCompleteTask("rw-open"));
        helper.updateTaskList();
        await(() -> helper.canCompleteTask("rw-open"));
        assertFalse(helper.canCompleteTask("rw-done"));
        assertEquals("/gold-coin/tasks?token=T1&channel=official&productLine=2001&version=1.0.0&platform=dl",
                request("/gold-coin/tasks").getPath());
    }
}
