/*
 * Drives the reader's WeChat withdrawal flow against the mock server. Each test queues answers
 * with serve and signs in. It then starts the flow from the reader, or runs a bind action or bind
 * task directly, and checks the recorded requests and the resulting dialog or toast.
 * authoriseFromTheReader opens the reader and taps the authorise button, which button finds by its
 * text in the dialog's view tree. tearDown winds down any opened reader before ReaderServer.reset,
 * so server answers and requests never carry into the next test.
 */
package com.android.zhuishushenqi.module.task.redpacket.withdraw.action;

import static com.android.zhuishushenqi.module.login.LoginTestSupport.weChatAnswers;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.REQUESTS;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.login;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.request;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.zhuishushenqi.module.task.redpacket.logic.RedPacketReaderTaskHelperTest;
import com.android.zhuishushenqi.module.task.redpacket.logic.WeChatBindTask;
import com.sollalix.zhuishushenqi.plugin.social.wechat.model.SocialLoginUserInfo;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Withdrawing to WeChat from the reader's "2元待领取" dialog: the bind check, WeChat's
 * authorisation and binding, and the withdrawal with the server's result.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActionsTest {
    /**
     * Stays null in the tests that never open the reader (the bind tests), which is why tearDown
     * checks it first.
     */
    private ActivityController<ReaderNewActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Takes the reader through its lifecycle in order, so the activity does not outlive
            // the test.
            controller.pause().stop().destroy();
        }
        ReaderServer.reset();
    }

    /** The reader's pending action 1 shows the WeChat withdraw dialog; its "去授权" is tapped. */
    private void authoriseFromTheReader() throws Exception {
        controller = RedPacketReaderTaskHelperTest.openReader();
        ReaderNewActivity reader = controller.get();
        reader.redPacketTaskHelper.setPendingAction(1);
        // The assertion below reads the latest dialog at once, so it relies on handlePendingAction
        // showing the dialog synchronously.
        reader.redPacketTaskHelper.handlePendingAction();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button is found by its visible text, not by an id; if no such button exists, button
        // returns null and performClick throws a NullPointerException.
        button((ViewGroup) dialog.findViewById(android.R.id.content), "去授权").performClick();
    }

    /**
     * Depth-first search of the view tree for a Button whose text equals the argument exactly; it
     * returns the first match in child order, or null if there is none.
     */
    private static View button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
                return child;
            }
            // On a hit inside a nested group, the same search runs a second time to return the
            // matching view.
            if (child instanceof ViewGroup && button((ViewGroup) child, text) != null) {
                return button((ViewGroup) child, text);
            }
        }
        return null;
    }

    @Test
    public void aBoundUserWithdrawsToWeChatAndSeesTheServersResult() throws Exception {
        // The user check reports the account as bound, so the flow sends no bind and goes straight
        // to the withdrawal; the withdrawal's refusal carries the message that the result dialog
        // must show.
        serve("/convert/user", "{\"ok\":true,\"bindWeixin\":true}", "/convert/withdraw",
                "{\"ok\":false,\"msg\":\"今日提现次数已用完\"}");
        login();
        authoriseFromTheReader();
        // The token T1 is the one login() set up; the query also carries the app's package name.
        assertEquals("/convert/user?token=T1&packageName=com.android.sys.ctsttxs", request("/convert/user").getPath());
        String body = request("/convert/withdraw").getBody().readUtf8();
        // The body is passed as the failure message, so a failed check prints the whole JSON.
        assertTrue(body, body.contains("\"withdrawType\":\"cpt_weixin\"") && body.contains("\"token\":\"T1\"")
                && body.contains("\"appName\":\"shiyuan\"") && body.contains("\"level\":0"));
        // The result dialog appears asynchronously after the withdrawal answer, so the test waits
        // for an alert dialog before reading its title and message.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提现失败", shadowOf(result).getTitle().toString());
        assertEquals("今日提现次数已用完", shadowOf(result).getMessage().toString());
    }

    @Test
    public void anUnboundUserIsToldToInstallWeChat() throws Exception {
        serve("/convert/user", "{\"ok\":true,\"bindWeixin\":false}");
        login();
        authoriseFromTheReader();
        // Only makes sure the user check was sent; the request's content is not checked here.
        request("/convert/user");
        // No WeChat package is installed in this test, and the expected outcome is the install
        // toast rather than an authorisation.
        await(() -> "请安装微信客户端后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weChatsAuthorisationBindsTheAccountAndGoesOn() throws Exception {
        serve("/convert/bind", "{\"ok\":true}");
        login();
        List<String> done = new ArrayList<>();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Gives the package a name and a signature so that the bind action can find WeChat
        // installed on the shadow package manager.
        weChat.signatures = new Signature[] {new Signature("00")};
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home.getPackageManager()).installPackage(weChat);
        // The first argument is the callback that runs once binding has succeeded; it records
        // "bound" so the test can wait for it.
        WeChatBindAction action = new WeChatBindAction(() -> done.add("bound"), null, home);
        action.doAction();
        // The first attempt is cancelled by the user, so it must not lead to a bind request; the
        // count check at the end proves this.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, "用户取消");
        action.doAction();
        // The second attempt succeeds, and the bind body below carries the values this answer
        // produces.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, null);
        RecordedRequest bind = request("/convert/bind");
        assertEquals("{\"token\":\"T1\",\"platform_uid\":\"OID\",\"platform_token\":\"CODE\","
                + "\"packageName\":\"com.android.sys.ctsttxs\",\"platform_code\":\"WeixinNew\"}", bind.getBody().readUtf8());
        await(() -> !done.isEmpty());
        // Exactly one bind request reached the server: the cancelled attempt sent none.
        assertEquals(1, REQUESTS.stream().filter(r -> r.getPath().contains("/convert/bind")).count());
    }

    @Test
    public void theBindTaskReportsFailAndWhyWhenTheWeChatAccountIsTaken() throws Exception {
        serve("/convert/bind", "{\"ok\":false,\"ecode\":120018}");
        login();
        List<String> results = new ArrayList<>();
        // With no user info, the task reports "fail" before run returns, so results.get(0) needs
        // no wait.
        new WeChatBindTask(results::add, null).run();
        assertEquals("fail", results.get(0));
        new WeChatBindTask(results::add, new SocialLoginUserInfo("AT", "OID")).run();
        // With user info, the task sends the bind request and reports its result asynchronously,
        // so the test waits for the second entry.
        await(() -> results.size() == 2);
        assertEquals("fail", results.get(1));
        assertEquals("授权失败，该微信号已在其他追书账户上授权提现使用", ShadowToast.getTextOfLatestToast());
        assertTrue(request("/convert/bind").getBody().readUtf8().contains("\"platform_uid\":\"OID\""));
    }
}
