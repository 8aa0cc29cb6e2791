/*
 * Runs a recharge screen where a user picks a payment channel and a product and then starts a
 * payment. Channel keys and two product lists (one for youyifupay, one for every other channel)
 * are kept in fields. filterChannels prunes the keys and picks the first as the selection.
 * showPackages lays the keys out as tappable rows, while initProductView and selectChannel show
 * the product list for the selected channel and put the chosen product on the pay button. Clicking
 * pay builds an H5ChargeEntry and runs a PaymentTask; event-bus callbacks track the order id and,
 * when the payment finishes, report the outcome and delete orders that did not succeed.
 */
package com.sollalix.zhuishushenqi.ui.recharge.unite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zhuishushenqi.httpcore.api.coin.GoldCoinApis;
import com.android.zhuishushenqi.module.buy.readerbuy.ReaderBuyHelper;
import com.android.zhuishushenqi.module.login.view.ZssqLoginActivity;
import com.android.zhuishushenqi.api.CoinApiManager;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.ApplicationState;
import com.sollalix.zhuishushenqi.api.ApiService;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.channel.ChannelInfo;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.event.PayFinishEvent;
import com.sollalix.zhuishushenqi.event.PayResultStartEvent;
import com.sollalix.zhuishushenqi.event.PayStartEvent;
import com.sollalix.zhuishushenqi.httputils.HttpClient;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.httputils.HttpRequestMethod;
import com.sollalix.zhuishushenqi.message.platform.MessageManager;
import com.sollalix.zhuishushenqi.model.DeleteResult;
import com.sollalix.zhuishushenqi.model.UnitePayProductsModel;
import com.sollalix.zhuishushenqi.model.baseweb.H5ChargeEntry;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.sollalix.zhuishushenqi.ui.recharge.ChargeHelper;
import com.sollalix.zhuishushenqi.ui.recharge.payment.ChargeInfoLoader;
import com.sollalix.zhuishushenqi.ui.recharge.payment.PaymentBuilder;
import com.sollalix.zhuishushenqi.ui.recharge.payment.PaymentTask;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.DialogUtil;
import com.sollalix.zhuishushenqi.util.Logger;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.UiUtils;
import com.zhuishushenqi.R;
import com.zssq.analysis.sensors.model.H5BookExposureBean;

import lib.analytics.sensors.track.event.report.EventReporter;
import lib.base.app.AppContext;
import common.base.net.http.HttpRequestFactory;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class UnitePayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = UnitePayActivity.class.getSimpleName();
    /**
     * Channel keys for this screen; filterChannels removes entries in place, so the list must be
     * mutable.
     */
    List<String> payChannels;
    /**
     * Key of the current channel, such as "alipay"; it decides which product list is shown and
     * which pay type is sent.
     */
    private String selectedChannel;
    /**
     * View drawn with the selected background, remembered so selectChannel can switch it back to
     * the normal background.
     */
    private TextView selectedChannelView;
    private RecyclerView productRecycler;
    private Button payButton;
    private LinearLayout packageContainer;
    private ChargeHelper chargeHelper;
    List<UnitePayProductsModel.Products> products;
    /**
     * Products offered only through the "youyifupay" channel; every other channel shares the
     * products list.
     */
    List<UnitePayProductsModel.Products> youyifuProducts;
    /**
     * Set by onPayStart and read by onPayFinish; while it stays null, no result is reported on
     * failure and no order is deleted.
     */
    private String currentOrderId;
    private TextView wechatShowView;
    private TextView smsShowView;
    private View explainView;
    FrameLayout coinPresentLayout;
    TextView coinPresentTag;
    ChargeProductAdapter productAdapter;

    /**
     * When logged in, source "web" opens the page with request code 100 so the caller gets a
     * result back, and any other source (null included) starts it plainly. When not logged in, the
     * login screen opens instead of this page. Any exception is printed and swallowed.
     */
    public static void start(Activity activity, String source) {
        try {
            if (AppUtils.isLoggedIn()) {
                Intent intent = new Intent(activity, UnitePayActivity.class);
                if ("web".equals(source)) {
                    activity.startActivityForResult(intent, 100);
                } else {
                    activity.startActivity(intent);
                }
            } else {
                activity.startActivity(ZssqLoginActivity.getStartIntent(activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_unite_payment);
        com.githang.statusbar.StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.bg_white_FF), true);
        this.initTitle("充值");
        this.productRecycler = (RecyclerView)this.findViewById(R.id.pay_product_recycler_view);
        this.payButton = (Button)this.findViewById(R.id.btn_pay);
        this.packageContainer = (LinearLayout)this.findViewById(R.id.ll_payment_container);
        if (this.payButton != null) {
            this.payButton.setOnClickListener(this);
        }
        // A stored value of "1" passes false to toggleVisibility; any other value, including a
        // missing one, passes true.
        String aliSwitch = PreferenceUtils.getString(AppContext.getInstance().getContext(), "ali_gongyi_flag_switch", null);
        CacheUtils.toggleVisibility(this.findViewById(R.id.tv_ali_activity_link), !"1".equals(aliSwitch));
        TextView aliLinkText = (TextView)this.findViewById(R.id.tv_ali_activity_link);
        // Replaces the "XXXX" placeholder in the link text from the layout with a fixed name
        // before it is shown.
        aliLinkText.setText(aliLinkText.getText().toString().replaceAll("XXXX", "示例应用"));
        View aliLinkView = this.findViewById(R.id.tv_ali_activity_link);
        if (aliLinkView != null) {
            aliLinkView.setOnClickListener(this);
        }

        // Loads charge info for the current token, with a listener bound to this activity.
        ChargeInfoLoader.load(AppUtils.getToken(), null, "", new ChargeInfoListener(this));

        String category1 = this.getIntent().getStringExtra("charge_category1");
        String category2 = this.getIntent().getStringExtra("charge_category2");
        // The page-show event is reported only when both category extras are present and
        // non-empty.
        if (!TextUtils.isEmpty(category1) && !TextUtils.isEmpty(category2)) {
            EventReporter.report("ChargePageShow", category1, category2, "书币");
        }

        ReaderBuyHelper.setInChargePage(true);
        // Registration with the bus is paired with the unregister in onDestroy; without it, none
        // of the @Subscribe methods below receive events.
        BusProvider.getInstance().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Visibility 0 shows a view and 8 hides it (View.VISIBLE and View.GONE): youyifupay shows the
     * SMS note, and any other channel shows the WeChat note.
     */
    private void updateExplainVisibility() {
        if ("youyifupay".equals(this.selectedChannel)) {
            UiUtils.setVisibility(this.smsShowView, 0);
            UiUtils.setVisibility(this.wechatShowView, 8);
        } else {
            UiUtils.setVisibility(this.smsShowView, 8);
            UiUtils.setVisibility(this.wechatShowView, 0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are cleared in place rather than replaced, so any holder of the same list
        // instance also sees them empty.
        if (this.payChannels != null) {
            this.payChannels.clear();
        }

        if (this.products != null) {
            this.products.clear();
        }

        if (this.youyifuProducts != null) {
            this.youyifuProducts.clear();
        }

        this.chargeHelper = null;

        ReaderBuyHelper.setInChargePage(false);
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Creates the helper lazily; since onDestroy nulls it, a late call made after destruction
     * builds a fresh one.
     */
    private ChargeHelper getChargeHelper() {
        if (this.chargeHelper == null) {
            this.chargeHelper = new ChargeHelper(this);
        }

        return this.chargeHelper;
    }

    /**
     * Records the order id of the payment that just started, so the later finish event can report
     * and delete that order.
     */
    @Subscribe
    public void onPayStart(PayStartEvent payStartEvent) {
        if (payStartEvent != null) {
            this.currentOrderId = payStartEvent.getOrderId();
        }

    }

    @Subscribe
    public void onPayResultStart(PayResultStartEvent payResult) {
        if (payResult != null) {
            ReaderBuyHelper.resultHandler.handlePayResult(this, payResult.orderInfo);
        }

    }

    /**
     * On success, the success UI runs only while the activity is alive, but the report and the
     * ApplicationState.needRefresh flag are set either way. On failure, a cancelled payment
     * reports "3" and any other failure reports "2", and then the order is deleted, but only when
     * an order id was recorded. Exceptions, including a null event, are caught and printed.
     */
    @Subscribe
    public void onPayFinish(PayFinishEvent event) {
        try {
            if (event.isSuccess()) {
                if (!this.isFinishing() && !this.isDestroyed()) {
                    String payWay = CacheUtils.getPayWayName(this.selectedChannel);
                    this.getChargeHelper().onPaySuccess(payWay);
                }

                if (this.currentOrderId != null) {
                    this.reportPayResult("1", this.currentOrderId);
                }

                ApplicationState.needRefresh = true;
            } else if (this.currentOrderId != null) {
                this.reportPayResult(event.isCancelled() ? "3" : "2", this.currentOrderId);
                this.deleteOrder(this.currentOrderId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a DELETE to host + "/charge/order/<orderId>?token=<token>", with a null token replaced
     * by an empty string. Both callbacks only log, so the caller never learns the outcome.
     */
    private void deleteOrder(String orderId) {
        String token = AppUtils.getToken();
        StringBuilder urlBuilder = new StringBuilder().append(ApiService.getCurrentHost());
        Object[] args = new Object[]{orderId, token == null ? "" : token};
        String url = HttpRequestFactory.formatUrl("/charge/order/%s?token=%s", args, urlBuilder);
        HttpRequestMethod method = HttpRequestMethod.DELETE;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onFailure(HttpError error) {
                Logger.debug(TAG, "deleteOrder onFailure");
            }

            @Override
            public void onSuccess(Object result) {
                Logger.debug(TAG, "deleteOrder onSuccess");
            }
        };
        HttpClient.getInstance().request(method, url, null, DeleteResult.class, callback);
    }

    /**
     * The label wraps the formatted price between "支付(" and "元)". Storing the product as the
     * button tag is what onClick reads back when pay is pressed, so this call defines which
     * product gets bought. A null product or button leaves the button unchanged.
     */
    final void showPayPrice(UnitePayProductsModel.Products product) {
        if (product != null && this.payButton != null) {
            String text = HttpRequestFactory.startBuilder("支付(").append(AppUtils.formatPrice(product.getPriceDouble())).append("元)").toString();
            this.payButton.setText(text);
            this.payButton.setTag(product);
        }

    }

    /**
     * Builds a horizontal row with one weighted view per recognised channel key. All the views
     * share one LayoutParams with weight 1, so they split the width equally.
     */
    private LinearLayout createChannelRow(List<String> channels, View.OnClickListener listener) {
        LinearLayout row = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        row.setOrientation(0);
        row.setLayoutParams(params);
        int margin;
        // The side margin depends on the number of keys: 2 keys give 35dp, 3 give 20dp, and any
        // other count gives 5dp. The margin is applied on both sides and converted to pixels
        // below.
        switch(channels.size()) {
            case 2:
                margin = 35;
                break;
            case 3:
                margin = 20;
                break;
            default:
                margin = 5;
        }

        margin = CacheUtils.dp2px((float)margin);
        params = new LinearLayout.LayoutParams(0, -2, 1.0F);
        params.leftMargin = margin;
        params.rightMargin = margin;
        Iterator<String> iterator = channels.iterator();

        while(iterator.hasNext()) {
            String channel = iterator.next();
            PayChannel payChannel = PayChannel.fromKey(channel);
            // Keys that PayChannel.fromKey cannot map are skipped, so a row can hold fewer views
            // than the number of keys passed in.
            if (payChannel != null) {
                boolean selected = TextUtils.equals(channel, this.selectedChannel);
                TextView channelView = new TextView(this);
                channelView.setTag(channel);
                channelView.setBackgroundResource(selected ? payChannel.getSelectedBackground() : payChannel.getNormalBackground());
                channelView.setOnClickListener(listener);
                row.addView(channelView, params);
                // The view matching the current selection is remembered here, so a later
                // selectChannel can restore its normal background.
                if (selected) {
                    this.selectedChannelView = channelView;
                }
            }
        }

        return row;
    }

    /**
     * Reports the event "45" for the current user, with the result code as param1 and the order id
     * as param2.
     */
    private void reportPayResult(String result, String orderId) {
        HashMap params = HttpRequestFactory.mapOf(4, "param1", result, "param2", orderId);
        AppUtils.trackEvent("45", AppUtils.getUserId(), null, params);
    }

    /**
     * This override and the lifecycle and key overrides below only wrap the superclass call with
     * timing and state hooks from the monitoring agent.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * The enter and exit instrumentation calls bracket the whole method, and no branch returns
     * early, so every click reaches the exit call.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id != R.id.btn_pay) {
            if (id == R.id.tv_ali_activity_link) {
                DialogUtil.show(this, R.drawable.ic_ali_activity_bg);
            }
        } else {
            // The product comes from the button tag set by showPayPrice; if no product has been
            // shown yet, the user gets an error toast instead.
            UnitePayProductsModel.Products product;
            if (this.payButton != null) {
                product = (UnitePayProductsModel.Products)this.payButton.getTag();
            } else {
                product = null;
            }

            if (product != null) {
                // The helper is prepared and given the product's pay info even when no channel is
                // selected, but the payment is built only once a channel is set.
                this.getChargeHelper().prepare();
                this.getChargeHelper().setPayInfo(product.getPayMes(), product.getPayPrice());
                if (!TextUtils.isEmpty(this.selectedChannel)) {
                    H5ChargeEntry entry = new H5ChargeEntry();
                    entry.setProductId(product.get_id());
                    entry.setProductName(product.getName());
                    entry.setPayChannel("1");
                    entry.setPayPlatform("110");
                    entry.setSensors(new H5BookExposureBean("我的", "充值书币"));
                    String payChannel = this.selectedChannel;
                    // Maps the channel key to the pay type sent with the entry; a key outside
                    // these six leaves the pay type unset.
                    if ("alipay".equals(payChannel)) {
                        entry.setPayType("alipay");
                    } else if ("weixinpay".equals(payChannel)) {
                        entry.setPayType("wechat");
                    } else if ("qqpay".equals(payChannel)) {
                        entry.setPayType("qq");
                    } else if ("youyifupay".equals(payChannel)) {
                        entry.setPayType("youyifu");
                    } else if ("huaweipay".equals(payChannel)) {
                        entry.setPayType("huawei");
                    } else if ("huabei".equals(payChannel)) {
                        entry.setPayType("huabei");
                    }

                    // Building or running the payment task can throw; the exception is printed and
                    // the click still finishes normally.
                    try {
                        PaymentBuilder builder = new PaymentBuilder(this);
                        PaymentTask task = builder.build(entry);
                        task.setSource("2");
                        task.execute();
                        TextUtils.isEmpty(product.getPriceDsc());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                UiUtils.showToast(this, "支付信息有错误");

            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Moves the highlight from the old view to channelView and makes its key the selected channel.
     * It then shows the matching product list, selects a product, puts its price on the button and
     * scrolls to it. It reads productAdapter and productRecycler, so initProductView must have run
     * first. A null channelView keeps the old key but clears selectedChannelView.
     */
    static void selectChannel(UnitePayActivity activity, TextView channelView) {
        PayChannel payChannel = PayChannel.fromKey(activity.selectedChannel);
        if (payChannel != null && activity.selectedChannelView != null) {
            activity.selectedChannelView.setBackgroundResource(payChannel.getNormalBackground());
        }

        if (channelView != null) {
            activity.selectedChannel = (String)channelView.getTag();
            payChannel = PayChannel.fromKey(activity.selectedChannel);
            if (payChannel != null) {
                channelView.setBackgroundResource(payChannel.getSelectedBackground());
            }
        }

        activity.selectedChannelView = channelView;
        // Scrolling defaults to position 0 when the list is empty; otherwise it goes to the index
        // of the chosen product, for example 2 when the third product was marked selected.
        int position = 0;
        List<UnitePayProductsModel.Products> productList;
        if ("youyifupay".equals(activity.selectedChannel)) {
            productList = activity.youyifuProducts;
        } else {
            productList = activity.products;
        }

        if (!cn.jzvd.Utils.isEmpty(productList)) {
            UnitePayProductsModel.Products product = activity.pickSelectedProduct(productList);
            if (product != null) {
                position = productList.indexOf(product);
                activity.showPayPrice(product);
            }
        }

        activity.productAdapter.setProducts(productList);
        activity.productRecycler.scrollToPosition(position);
        activity.updateExplainVisibility();
    }

    /**
     * Hides the channel area when there is at most one channel, because there is nothing to
     * choose. With 2 to 5 channels it adds one row. With more than 5 it adds a row of the first
     * five, then a second row 5dp below for the rest. For example, 7 channels give a row of 5 and
     * then a row of 2 from subList(5, 7). With more than ten channels, only the first row is
     * added.
     */
    static void showPackages(UnitePayActivity activity) {
        if (cn.jzvd.Utils.isEmpty(activity.payChannels)) {
            UiUtils.setVisibility(activity.findViewById(R.id.ll_pay_package_container), 8);
        } else {
            // Clears earlier rows so that calling this again does not stack duplicate channel
            // rows.
            activity.packageContainer.removeAllViews();
            int count = activity.payChannels.size();
            if (count <= 1) {
                UiUtils.setVisibility(activity.findViewById(R.id.ll_pay_package_container), 8);
            } else {
                ChannelClickListener listener = new ChannelClickListener(activity);
                if (count > 5) {
                    LinearLayout firstRow = activity.createChannelRow(activity.payChannels.subList(0, 5), listener);
                    activity.packageContainer.addView(firstRow);
                    count -= 5;
                    if (count > 0 && count <= 5) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                        params.topMargin = CacheUtils.dp2px(5.0F);
                        activity.packageContainer.addView(activity.createChannelRow(activity.payChannels.subList(5, count + 5), listener), params);
                    }
                } else {
                    activity.packageContainer.addView(activity.createChannelRow(activity.payChannels, listener));
                }
            }

        }
    }

    /**
     * Inflates the explanation layout and attaches it as the adapter's footer. It sets up a
     * two-column grid with a custom span lookup and 16dp spacing, and fills the grid with the
     * products for the selected channel. It finally requests the gold-coin config for
     * "zhuishuFree" on "android" with this build's channel id, on the schedulers from
     * RxTransformers.
     */
    static void initProductView(UnitePayActivity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.charge_explain_layout, null);
        // The note views are found inside this footer, not in the activity layout, so
        // updateExplainVisibility acts on the footer.
        activity.explainView = view;
        if (activity.explainView != null) {
            activity.wechatShowView = activity.explainView.findViewById(R.id.tv_weixin_show);
            activity.smsShowView = activity.explainView.findViewById(R.id.tv_sms_show);
            activity.coinPresentLayout = activity.explainView.findViewById(R.id.ll_pay_coin_present);
            activity.coinPresentTag = activity.explainView.findViewById(R.id.tv_coin_present_tag);
            UiUtils.setText(activity.wechatShowView, R.string.wechat_charge_information);
            UiUtils.setText(activity.smsShowView, R.string.sms_charge_information);
        }

        activity.productAdapter = new ChargeProductAdapter(activity);
        activity.productAdapter.addFooterView(activity.explainView);
        activity.productAdapter.setOnProductClickListener(new ProductClickListener(activity));
        activity.productRecycler.setAdapter(activity.productAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setSpanSizeLookup(new ProductSpanSizeLookup(activity));
        activity.productRecycler.setLayoutManager(layoutManager);
        int spacing = CacheUtils.dp2px(16.0F);
        activity.productRecycler.addItemDecoration(new ProductSpacingDecoration(activity, spacing));
        List<UnitePayProductsModel.Products> products;
        if ("youyifupay".equals(activity.selectedChannel)) {
            products = activity.youyifuProducts;
        } else {
            products = activity.products;
        }

        if (!cn.jzvd.Utils.isEmpty(products)) {
            UnitePayProductsModel.Products selected = activity.pickSelectedProduct(products);
            activity.showPayPrice(selected);
        }

        activity.productAdapter.setProducts(products);
        activity.updateExplainVisibility();
        ((GoldCoinApis)CoinApiManager.getInstance().getApi()).getGoldCoinConfig("zhuishuFree", "android", ChannelInfo.getChannelId()).compose(RxTransformers.applySchedulers()).safeSubscribe(new GoldCoinCallback(activity));
    }

    /**
     * Returns the first product already marked selected, or else the first product, and marks the
     * result as selected on the model itself. For example, in [A, B(selected), C] it returns B; in
     * [A, B, C] it returns A and sets A as selected. A null or empty list returns null.
     */
    private UnitePayProductsModel.Products pickSelectedProduct(List<UnitePayProductsModel.Products> productList) {
        boolean empty = cn.jzvd.Utils.isEmpty(productList);
        UnitePayProductsModel.Products selected = null;
        if (empty) {
            return null;
        }
        for (UnitePayProductsModel.Products product : productList) {
            if (product.isSelected()) {
                selected = product;
                break;
            }
        }

        // fall back to the first product and mark it as selected
        if (selected == null) {
            selected = productList.get(0);
        }

        if (selected != null && !selected.isSelected()) {
            selected.setSelected(true);
        }

        return selected;
    }

    /**
     * Walks backwards so that removing an index never shifts entries not yet visited. A key is
     * removed when it is not one of the six known channels, or when it is youyifupay with no
     * youyifu products. It is also removed when it is huaweipay and Huawei messaging is
     * unsupported, or when it is any other channel and the general product list is empty. The
     * first survivor becomes the selected channel. For example, with products present and no
     * youyifu products, ["alipay", "x", "youyifupay"] becomes ["alipay"], and "alipay" is
     * selected.
     */
    static void filterChannels(UnitePayActivity activity) {
        if (!cn.jzvd.Utils.isEmpty(activity.payChannels)) {
            boolean hasProducts = !cn.jzvd.Utils.isEmpty(activity.products);

            // drop unsupported channels and channels that have nothing to pay for
            for(int index = activity.payChannels.size() - 1; index >= 0; --index) {
                String channel = activity.payChannels.get(index);
                boolean supported = "alipay".equals(channel) || "weixinpay".equals(channel) || "qqpay".equals(channel)
                        || "youyifupay".equals(channel) || "huabei".equals(channel) || "huaweipay".equals(channel);
                if (!supported) {
                    activity.payChannels.remove(index);
                } else if (TextUtils.equals("youyifupay", channel)) {
                    if (cn.jzvd.Utils.isEmpty(activity.youyifuProducts)) {
                        activity.payChannels.remove(index);
                    }
                } else if (!MessageManager.isHuaweiSupported() && TextUtils.equals("huaweipay", channel)) {
                    activity.payChannels.remove(index);
                } else if (!hasProducts) {
                    activity.payChannels.remove(index);
                }
            }

            // If every key was removed, selectedChannel keeps its earlier value. showPackages,
            // createChannelRow and initProductView all read selectedChannel, so this filtering has
            // to run before them for the highlight and product list to match.
            if (!cn.jzvd.Utils.isEmpty(activity.payChannels)) {
                activity.selectedChannel = activity.payChannels.get(0);
            }
        }

    }
}
