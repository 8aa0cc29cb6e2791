/*
 * Drives UnitePayActivity under Robolectric against path-keyed answers registered through
 * LoginTestSupport. setUp registers the product, config and order answers and logs in as U1 with
 * token T1; tests that start logged out call it again partway. open records each controller so
 * tearDown can destroy it. It then waits for the product grid's adapter and lays out the window,
 * so view holders exist. Requests are read with next(path), analytics through ShadowLog lines
 * tagged AppUtils, and pay outcomes are set with PaySdk.answerNext, which tearDown returns to
 * CANCELLED.
 */
package com.sollalix.zhuishushenqi.ui.recharge.unite;

import static com.android.zhuishushenqi.module.login.LoginTestSupport.answer;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.next;
import static com.android.zhuishushenqi.module.login.LoginTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.android.zhuishushenqi.module.login.LoginTestSupport;
import com.android.zhuishushenqi.module.login.view.ZssqLoginActivity;
import com.android.zhuishushenqi.net.TestServer;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.ApplicationState;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.pay.PaySdk;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;
import com.sollalix.zhuishushenqi.ui.recharge.ChargeHelper;
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.zhuishushenqi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The recharge page as a web page opens it (ChargeHelper.charge), against the app's server on
 * MockWebServer; the pay channels are PaySdk's stand-in, which answers "cancelled" unless a test
 * sets the next answer.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitePayActivityTest {
    /**
     * Seven channels are listed; youyifupay draws on its own youyifuProducts list rather than
     * products.
     */
    private static final String PRODUCTS = "{'ok':true,'payChannels':['alipay','weixinpay','unionpay','qqpay','huabei','huaweipay','youyifupay'],"
            + "'products':[{'_id':'p1','name':'600书币','price':6,'payMes':'600书币','payPrice':'600'},"
            + "{'_id':'p2','name':'3000书币','price':30,'priceDsc':'送300','payMes':'3000书币','payPrice':'3000'}],"
            + "'youyifuProducts':[{'_id':'y1','name':'1000书币','price':10.5}]}";
    private final List<ActivityController<UnitePayActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Arguments alternate path and body; /charge/order/o1 answers the delete of an unpaid
        // order.
        answer("/charge/v2/product", PRODUCTS.replace('\'', '"'), "/goldcoin/config", "{\"ok\":true,\"presentTag\":\"充值送金币\"}",
                "/charge/order", "{\"ok\":true,\"orderId\":\"o1\"}", "/charge/order/o1", "{\"ok\":true}");
        // T1 shows up in request queries, and U1 as the source of event 45.
        UserSession.getInstance().markLogin(new Gson().fromJson("{'token':'T1','user':{'id':'U1'}}", Account.class));
    }

    @After
    public void tearDown() throws InterruptedException {
        for (ActivityController<UnitePayActivity> controller : opened) {
            // Destroys every page opened in the test, including those from earlier steps.
            controller.destroy();
        }
        LoginTestSupport.reset();
        PaySdk.answerNext(PaySdk.CANCELLED);
        // A static flag set by a successful payment, cleared so it cannot carry into the next
        // test.
        ApplicationState.needRefresh = false;
    }

    @Test
    public void opensForLoggedInUserWithChannelsAndProducts() throws Exception {
        // Logged out, charge() opens the login page instead.
        UserSession.getInstance().markLogin(null);
        Activity web = Robolectric.buildActivity(ZssqWebActivity.class,
                ChargeActivityLauncher.createIntent(RuntimeEnvironment.getApplication(), "充值", "about:blank")).setup().get();
        new ChargeHelper(web).charge();
        assertEquals(ZssqLoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // Logs in again and re-registers the answers.
        setUp();
        new ChargeHelper(web).charge();
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        UnitePayActivity pay = open(started.intent);
        // next renders "METHOD path body", so the space after the query ends the request line.
        assertTrue(next("/charge/v2/product").startsWith("GET /charge/v2/product?platform=android&flag=all&rule=1&token=T1 "));
        // Without Huawei's services: five supported channels with products, one row.
        assertEquals("[[alipay, weixinpay, qqpay, huabei, youyifupay]]", channelRows(pay).toString());
        RecyclerView grid = pay.findViewById(R.id.pay_product_recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The name on one line, the price plus 元 on the next, and priceDsc on a third when
        // present.
        assertEquals("600书币\n6元", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("3000书币\n30元\n送300", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        PackageInfo hms = new PackageInfo();
        hms.packageName = "com.huawei.hwid";
        // The shadow package manager now lists the hms package, so pages opened after this include
        // huaweipay.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(hms);
        // Channels are chosen when the page opens, hence a new page; six channels wrap into rows
        // of five and one.
        pay = open(new Intent(web, UnitePayActivity.class));
        assertEquals("[[alipay, weixinpay, qqpay, huabei, huaweipay], [youyifupay]]", channelRows(pay).toString());
    }

    @Test
    public void mineTabRechargeRowOpensThePageThroughLogin() throws Exception {
        UserSession.getInstance().markLogin(null);
        // Tab index 3 is the one holding the mine_charge row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("home_tab_index", 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        home.findViewById(R.id.mine_charge).performClick();
        assertEquals(ZssqLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        setUp();
        home.findViewById(R.id.mine_charge).performClick();
        assertEquals(UnitePayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectedChannelAndProductSetThePrice() throws Exception {
        UnitePayActivity pay = open(new Intent(RuntimeEnvironment.getApplication(), UnitePayActivity.class));
        TextView payButton = pay.findViewById(R.id.btn_pay);
        // The first channel and the first product, p1 at price 6, are selected on open.
        assertEquals("支付(6元)", payButton.getText().toString());

        // The grid switches to youyifuProducts: y1 at 10.5 sets the button.
        channel(pay, "youyifupay").performClick();
        assertEquals("支付(10.5元)", payButton.getText().toString());
        RecyclerView grid = pay.findViewById(R.id.pay_product_recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_sms_show).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.tv_weixin_show).getVisibility());

        channel(pay, "weixinpay").performClick();
        // Switching channel rebinds the grid; holders exist again only after another layout.
        layout(pay);
        // Position 1 is p2 at 30; switching to alipay keeps that product.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("支付(30元)", payButton.getText().toString());
        channel(pay, "alipay").performClick();
        assertEquals("支付(30元)", payButton.getText().toString());
    }

    @Test
    public void payWithoutProductToasts() {
        // Registered after setUp, so this product answer, with no products, is the one served.
        answer("/charge/v2/product", "{\"ok\":true,\"payChannels\":[\"alipay\"],\"products\":[]}");
        UnitePayActivity pay = open(new Intent(RuntimeEnvironment.getApplication(), UnitePayActivity.class));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_pay_package_container).getVisibility());
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals("支付信息有错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadToasts() throws Exception {
        // Called with no pairs before opening; the page is expected to toast the load failure.
        answer();
        // loaded = false skips the wait for the grid adapter.
        open(new Intent(RuntimeEnvironment.getApplication(), UnitePayActivity.class), false);
        until(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unpaidOrderIsReportedAndDeleted() throws Exception {
        UnitePayActivity pay = open(new Intent(RuntimeEnvironment.getApplication(), UnitePayActivity.class));
        // weixinpay yields payType=wechat, payChannel=1 and payPlatform=110 in the order form.
        channel(pay, "weixinpay").performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // sorted fixes the field order, so the check does not depend on the order the app writes
        // them in.
        assertEquals("POST /charge/order token=T1&productId=p1&payType=wechat&payChannel=1&payPlatform=110&source=2",
                sorted(next("/charge/order")));
        // The default CANCELLED outcome logs param1=3; the order is then deleted and the page ends
        // with RESULT_CANCELED.
        until(() -> logged("event 45 source=U1 ", "param1=3", "param2=o1"));
        assertEquals("DELETE /charge/order/o1?token=T1 ", next("/charge/order/o1"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }

    @Test
    public void paidOrderEndsInSuccessAndARefusedOneLeavesItAlone() throws Exception {
        UnitePayActivity pay = open(new Intent(RuntimeEnvironment.getApplication(), UnitePayActivity.class));
        // PAID takes the other branch: param1=1, a charge_success event for the default alipay
        // channel, and RESULT_OK.
        PaySdk.answerNext(PaySdk.PAID);
        pay.findViewById(R.id.btn_pay).performClick();
        next("/charge/order");
        until(() -> ApplicationState.needRefresh);
        assertTrue(logged("event 45 source=U1 ", "param1=1", "param2=o1"));
        assertTrue(logged("event charge_success source=支付宝 ", "payMes=600书币", "payPrice=600"));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Waits up to 300 ms for any request; null shows that no delete followed.
        assertNull("a paid order is kept", TestServer.SERVER.takeRequest(300, TimeUnit.MILLISECONDS));

        // A refused order: ok is false.
        answer("/charge/order", "{\"ok\":false}");
        pay.findViewById(R.id.btn_pay).performClick();
        next("/charge/order");
        // Gives the page 500 ms of looper work, so any delete would have been sent before the
        // check.
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
        assertNull("a refused order deletes nothing", TestServer.SERVER.takeRequest(300, TimeUnit.MILLISECONDS));
        assertFalse(logged("event 45 source=U1 ", "param1=2"));
    }

    @Test
    public void presentTagCharityLinkAndPageReport() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitePayActivity.class)
                .putExtra("charge_category1", "阅读器").putExtra("charge_category2", "余额不足");
        UnitePayActivity pay = open(intent);
        assertTrue(logged("event ChargePageShow ", "category1=阅读器", "category2=余额不足", "kind=书币"));
        // The tag view becomes visible only once the /goldcoin/config answer arrives.
        until(() -> pay.coinPresentLayout.getVisibility() == View.VISIBLE);
        assertEquals("充值送金币", pay.coinPresentTag.getText().toString());
        assertTrue(next("/goldcoin/config").startsWith("GET /goldcoin/config?app=zhuishuFree&platform=android&channelId="));

        TextView link = pay.findViewById(R.id.tv_ali_activity_link);
        assertFalse(link.getText().toString().contains("XXXX"));
        link.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // With this preference at "1", the next page opened hides the link.
        PreferenceUtils.putString(pay, "ali_gongyi_flag_switch", "1");
        assertEquals(View.GONE, open(intent).findViewById(R.id.tv_ali_activity_link).getVisibility());
    }

    /** The page, once its channels and products are shown; the test's end destroys it. */
    private UnitePayActivity open(Intent intent) {
        return open(intent, true);
    }

    private UnitePayActivity open(Intent intent, boolean loaded) {
        ActivityController<UnitePayActivity> controller = Robolectric.buildActivity(UnitePayActivity.class, intent).setup();
        opened.add(controller);
        UnitePayActivity pay = controller.get();
        // Returns before the products load, for tests whose load fails.
        if (!loaded) {
            return pay;
        }
        try {
            until(() -> ((RecyclerView) pay.findViewById(R.id.pay_product_recycler_view)).getAdapter() != null);
        } catch (InterruptedException e) {
            // The signature declares no exception, so the interrupt becomes a test failure.
            throw new AssertionError(e);
        }
        layout(pay);
        return pay;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080×1920 measure and layout; RecyclerView binds no holders until it is laid
        // out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static List<List<Object>> channelRows(Activity pay) {
        ViewGroup container = pay.findViewById(R.id.ll_payment_container);
        List<List<Object>> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) container.getChildAt(i);
            List<Object> tags = new ArrayList<>();
            for (int j = 0; j < row.getChildCount(); j++) {
                // Each channel view is tagged with its channel key, so rows print as lists of
                // keys.
                tags.add(row.getChildAt(j).getTag());
            }
            rows.add(tags);
        }
        return rows;
    }

    private static View channel(Activity pay, String key) {
        return ((View) pay.findViewById(R.id.ll_payment_container)).findViewWithTag(key);
    }

    /** "METHOD path form" with the form's fields in the order the test names them. */
    private static String sorted(String request) {
        // The limit of 3 keeps the whole form in parts[2]. Fields not named below are dropped, and
        // the rest follow the listed order.
        String[] parts = request.split(" ", 3);
        StringBuilder form = new StringBuilder();
        for (String key : new String[]{"token", "productId", "payType", "payChannel", "payPlatform", "source"}) {
            for (String field : parts[2].split("&")) {
                if (field.startsWith(key + "=")) {
                    form.append(form.length() == 0 ? "" : "&").append(field);
                }
            }
        }
        return parts[0] + " " + parts[1] + " " + form;
    }

    /** Whether an analytics event starting so was logged with each of the parameters. */
    private static boolean logged(String start, String... params) {
        // Matches the message start, then looks for each parameter anywhere in the message.
        return ShadowLog.getLogsForTag("AppUtils").stream().anyMatch(log -> log.msg.startsWith(start)
                && java.util.Arrays.stream(params).allMatch(log.msg::contains));
    }
}
