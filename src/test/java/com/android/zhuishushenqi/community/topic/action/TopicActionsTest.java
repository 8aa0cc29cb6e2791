/*
 * Robolectric tests of the topic page against ReaderServer. Each test registers JSON answers by
 * path, opens the page for topic t1 and waits for its text. It then clicks actions by label and
 * checks the labels that replace them, the toasts and the requests sent. The TOPIC answer feeds
 * every test but the one that fails to load.
 */
package com.android.zhuishushenqi.community.topic.action;

import static com.android.zhuishushenqi.base.PageTestSupport.answer;
import static com.android.zhuishushenqi.base.PageTestSupport.button;
import static com.android.zhuishushenqi.base.PageTestSupport.click;
import static com.android.zhuishushenqi.base.PageTestSupport.request;
import static com.android.zhuishushenqi.base.PageTestSupport.text;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import com.android.zhuishushenqi.community.topic.detail.TopicDetailActivity;
import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;

import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The topic page and its actions: following, collecting, praising, sharing, reporting, shelving. */
@RunWith(RobolectricTestRunner.class)
public class TopicActionsTest {
    /**
     * Written with single quotes, which answer turns into double quotes before serving; the user
     * id u1 is the one the follow request names.
     */
    private static final String TOPIC = "{'ok':true,'data':{'_id':'t1','title':'标题','description':'描述',"
            + "'video':'http://v/1','book':'bk1','user':{'userId':'u1','avatar':'http://a/1'}}}";

    @After
    public void tearDown() throws Exception {
        // Resets ReaderServer after every test, so no test starts with another test's answers.
        ReaderServer.reset();
    }

    private static TopicDetailActivity open() {
        return Robolectric.buildActivity(TopicDetailActivity.class,
                TopicDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "t1")).setup().get();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so the equals checks inside await
        // never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTopicIsFollowedCollectedPraisedAndShared() throws Exception {
        login();
        answer("/community/topic?", TOPIC, "/community/topic/t1/collect", "{'ok':true,'msg':'收藏成功'}",
                "/community/topic/t1/", "{'ok':true,'msg':'好'}", "/critic/user/u1/subscribe", "{'ok':true}");
        TopicDetailActivity page = open();
        await(() -> text(page).equals("标题\n描述\n视频：http://v/1"));
        // The token T1 comes from login(), and packageName is sent alongside the topic id.
        assertEquals("GET /community/topic?token=T1&id=t1&packageName=com.android.sys.ctsttxs", request("GET /community/topic?"));
        // Only waits until the page has posted its view of the topic.
        request("POST /community/topic/t1/view");

        // Each click is followed by a wait for the toggled label, because the label changes after
        // the answer arrives.
        click(page, "关注作者");
        await(() -> button(page, "已关注") != null);
        click(page, "收藏");
        await(() -> button(page, "取消收藏") != null);
        // The toast text is the msg field of the collect answer.
        assertEquals("收藏成功", toast());
        click(page, "取消收藏");
        await(() -> button(page, "收藏") != null);
        click(page, "点赞");
        await(() -> button(page, "取消点赞") != null);
        click(page, "取消点赞");
        await(() -> button(page, "点赞") != null);

        // The share platforms are stand-ins that fail; a share made is counted.
        click(page, "分享");
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("分享失败", toast());
        // Calls the share callback directly with a status map; the map's toString is what goes out
        // as channel.
        new ShareCallback(page, 0).onSuccess(null, 0, new HashMap<>(Collections.singletonMap("status", "ok")));
        assertEquals("POST /community/topic/t1/share token=T1&channel={status=ok}", request("POST /community/topic/t1/share"));
        await(() -> toast().equals("分享成功"));

        // An answer with no message collects the topic with no toast.
        answer("/community/topic/t1/collect", "{'ok':true}");
        click(page, "收藏");
        await(() -> button(page, "取消收藏") != null);
    }

    @Test
    public void theMoreMenuReportsTheTopic() throws Exception {
        login();
        answer("/community/topic?", TOPIC, "/community/topic/t1/", "{'ok':true}");
        TopicDetailActivity page = open();
        await(() -> !text(page).isEmpty());
        click(page, "更多");
        // Clicking the popup's whole content view opens the list of report reasons.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("广告垃圾", reasons.getListView().getAdapter().getItem(0));
        // Item 1 goes out as reportId=1: the list position is the id.
        shadowOf(reasons).clickOnItem(1);
        assertEquals("POST /community/topic/t1/report token=T1&reportId=1", request("POST /community/topic/t1/report"));
        await(() -> toast().equals("举报成功，我们会尽快处理"));
    }

    @Test
    public void theTopicsBookGoesOnTheShelfOutsideTeenMode() throws Exception {
        // No login here: the book's title comes from /book/crypto/bk1, and shelving still works
        // signed out.
        answer("/community/topic?", TOPIC, "/book/crypto/bk1", "{'ok':true,'_id':'bk1','title':'书名'}");
        TopicDetailActivity page = open();
        await(() -> !text(page).isEmpty());
        // commit() writes at once, so the page reads teen mode as on when the next click comes.
        PreferenceManager.getDefaultSharedPreferences(page).edit().putBoolean("teen_mode_enabled", true).commit();
        click(page, "加入书架");
        await(() -> toast().equals("青少年模式暂不支持加入书架"));
        PreferenceManager.getDefaultSharedPreferences(page).edit().putBoolean("teen_mode_enabled", false).commit();
        click(page, "加入书架");
        await(() -> toast().equals("《书名》已加入书架"));
        // After shelving, a read record for bk1 exists, the button is disabled and a dialog has
        // been shown.
        assertNotNull(BookReadRecordHelper.getInstance().get("bk1"));
        assertTrue(!button(page, "加入书架").isEnabled());
        assertNotNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void aTopicThatFailsToLoadSaysSo() throws Exception {
        // answer() with no arguments registers no path, so nothing answers the topic request and
        // the page shows its failure text.
        answer();
        TopicDetailActivity page = open();
        await(() -> text(page).equals("加载失败"));
    }
}
