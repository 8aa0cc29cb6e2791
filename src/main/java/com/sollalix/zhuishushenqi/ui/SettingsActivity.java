/*
 * Shows the app's settings screen, reads saved preferences to set its toggles, shelf sort label
 * and cache size, and wires every entry to a single click dispatcher or to small listener objects.
 * The dispatcher opens other screens, confirms cache clearing, and runs the invite-code bottom
 * sheet. The bottom sheet's views are kept in fields, and its buttons route back into the same
 * dispatcher. A successful bind starts a background task that fetches the account's pay balance
 * and caches it in preferences. The lifecycle overrides only add monitoring calls around the base
 * class behaviour.
 */
package com.sollalix.zhuishushenqi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import lib.base.app.AppContext;
import common.base.net.http.HttpRequestFactory;

import com.android.zhuishushenqi.module.login.view.ZssqLoginActivity;
import com.githang.statusbar.StatusBarCompat;
import com.lianyou.comicsreader.config.app.ComicsReaderConfig;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.about.AboutActivity;
import com.sollalix.zhuishushenqi.api.ApiClient;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.event.UserChangeEvent;
import com.sollalix.zhuishushenqi.feature.FeatureSwitch;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.model.BindPromotionResult;
import com.sollalix.zhuishushenqi.model.PayBalance;
import com.sollalix.zhuishushenqi.model.User;
import com.sollalix.zhuishushenqi.task.ProgressTask;
import com.sollalix.zhuishushenqi.teenager.activity.OpenTeenagerModeActivity;
import com.sollalix.zhuishushenqi.ui.promotion.data.PromotionContract;
import com.sollalix.zhuishushenqi.ui.promotion.data.PromotionManager;
import com.sollalix.zhuishushenqi.ui.promotion.data.task.AssetFetchTask;
import com.sollalix.zhuishushenqi.ui.user.BindPhoneActivity;
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.zhuishushenqi.R;

import java.io.IOException;
import java.util.HashMap;

@NBSInstrumented
public class SettingsActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Built once in the static block from a base host and a page path, and opened in the in-app
	 * web page launcher by the network diagnosis entry.
	 */
	public static final String NETWORK_DIAGNOSIS_URL;

	static {
		StringBuilder builder = new StringBuilder();
		NETWORK_DIAGNOSIS_URL = HttpRequestFactory.joinUrl(builder, "https://h5.reader.example", "/public/networkDiagnosis/index.html");
	}


	/**
	 * Checkbox icons whose images mirror the saved notice and bandwidth preferences; they are kept
	 * as fields so the toggle listeners created in onCreate can swap their images later.
	 */
	ImageView noticeUpdateIcon;
	ImageView saveBandwidthIcon;
	ImageView noticeDotIcon;
	/**
	 * Position in shelfSortOptions of the current shelf sort. It defaults to 1 when nothing is
	 * saved, and it is passed to the action sheet as the preselected option.
	 */
	int shelfSortIndex;
	String[] shelfSortOptions;
	TextView shelfSortValueView;


	/**
	 * These views belong to the invite-code bottom sheet and stay null until the invite entry is
	 * clicked while logged in. The convert-enter and cancel branches of onClick and the bind
	 * callbacks read them, so they only work after that sheet has been built.
	 */
	private com.cocosw.bottomsheet.BottomSheet inviteDialog;
	private TextView convertEnterView;
	private TextView convertErrorView;
	private TextView userConvertInfoView;
	private LinearLayout convertSuccessLayout;
	private LinearLayout convertLayout;
	private EditText inviteCodeInput;
	private ImageView convertCancelView;
	

	ProgressBar progressBar;
	TextView cacheSizeView;

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// The enter call here is paired with the exit call at the end of the method, so every
		// branch must fall through to the bottom rather than return early.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.settings_shelf_sort) {
			// The action sheet receives the option labels and the current index. The chosen value
			// is handled by ShelfSortSelectListener, which holds this activity.
			new ActionSheetDialog(this , "", shelfSortOptions, shelfSortIndex , new ShelfSortSelectListener(this)).build().show();

		} else if (id == R.id.tv_disclaimer) {
			startActivity(new Intent(this, DisclaimerActivity.class));

		} else if (id == R.id.tv_user_agreement) {
			startActivity(ChargeActivityLauncher
					.createIntent(this,"用户协议", "http://www.business.example/public-user-aggrement.html?cn=示例阅读"));

		} else if (id == R.id.rl_clear_cache) {
			// Cache clearing happens only in the positive-button listener; the negative listener
			// gets the activity as well but is the dismiss path.
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("是否清空缓存?")
					.setPositiveButton("确定", new ClearCacheConfirmListener(this))
					.setNegativeButton("取消", new ClearCacheCancelListener(this)).show();
		} else if (id == R.id.tv_tts_permission) {
			Intent intent = new Intent(this, TTSPermissionSettingActivity.class);
			startActivity(intent);
		} else if (id == R.id.settings_enter_invite_code) {
			// The bottom sheet is only built for a logged-in user; otherwise the login screen
			// opens and none of the invite fields are set.
			if (AppUtils.isLoggedIn()) {
				View inviteDialogView = View.inflate(SettingsActivity.this, R.layout.bind_promotion_dialog, null);
				userConvertInfoView = (TextView) inviteDialogView.findViewById(R.id.tv_user_convert_info);
				convertEnterView = (TextView) inviteDialogView.findViewById(R.id.tv_convert_enter);
				convertErrorView = (TextView) inviteDialogView.findViewById(R.id.tv_convert_error);
				inviteCodeInput = (EditText) inviteDialogView.findViewById(R.id.et_convert_code);

				convertCancelView = (ImageView) inviteDialogView.findViewById(R.id.iv_convert_cancel);

				convertSuccessLayout = (LinearLayout) inviteDialogView.findViewById(R.id.ll_user_convert_success);
				convertLayout =(LinearLayout) inviteDialogView.findViewById(R.id.ll_user_convert);

				// A fresh sheet always starts on the input layout with the success layout hidden,
				// because a new view is inflated on each click.
				convertLayout.setVisibility(View.VISIBLE);
				convertSuccessLayout.setVisibility(View.GONE);

				// Both sheet buttons use this activity as listener, so their clicks arrive back in
				// this method under the tv_convert_enter and iv_convert_cancel branches.
				convertEnterView.setOnClickListener(this);
				convertCancelView.setOnClickListener(this);

				com.cocosw.bottomsheet.BottomSheet.Builder bottomSheetBuilder = new com.cocosw.bottomsheet.BottomSheet.Builder(this);

				bottomSheetBuilder.setView(inviteDialogView);

				bottomSheetBuilder.l();
				inviteDialog = bottomSheetBuilder.build();
				inviteDialog.show();

			} else {
				startActivity(ZssqLoginActivity.getStartIntent(this));
			}
		} else if (id == R.id.tv_convert_enter) {
			// String.valueOf turns the editable text into a plain string for the emptiness check.
			// If no account is present, the click does nothing at all.
			String inviteCode = String.valueOf(inviteCodeInput.getText());
			Account account = AppUtils.getAccount();
			if (account != null) {
				if (TextUtils.isEmpty(inviteCode)) {
					PreferenceUtils.showToast(this, "邀请码不能为空");
				} else {

					// The bind request is asynchronous. Its callbacks update both the settings row
					// and the sheet views stored in the fields above.
					PromotionManager.getInstance().bindPromotion(inviteCode, "selfBinding", account, new PromotionContract.PromotionCallback() {
						@Override
						public void onSuccess(Object data) {
							// The cast assumes the promotion manager hands back a
							// BindPromotionResult. A null result is treated the same as a network
							// failure.
							BindPromotionResult result = (BindPromotionResult)data;
							try{
								if (result != null) {
									if (result.isOk()) {
										// On success the invite entry is hidden, the sheet
										// switches to its success layout showing the server
										// message, and other screens are told the user changed
										// through the event bus.
										findViewById(R.id.settings_enter_invite_code).setVisibility(View.GONE);
										PreferenceUtils.showToast(SettingsActivity.this, "绑定成功");
										convertErrorView.setVisibility(View.INVISIBLE);
										convertLayout.setVisibility(View.GONE);
										convertSuccessLayout.setVisibility(View.VISIBLE);
										String content = result.getMessage();
										userConvertInfoView.setText(content);
										BusProvider.getInstance().post(new UserChangeEvent());
										//更新资产信息
										new UpdateAssetTask(SettingsActivity.this, "正在更新资产信息...").start(new String[] { AppUtils.getAccount().getToken() });
									}else{
										// On a rejected code the entry stays visible and the
										// server's message is shown in the sheet's error line, so
										// the user can retry without reopening the sheet.
										findViewById(R.id.settings_enter_invite_code).setVisibility(View.VISIBLE);
										convertErrorView.setVisibility(View.VISIBLE);
										convertErrorView.setText(result.getMessage());
									}
								} else {
									findViewById(R.id.settings_enter_invite_code).setVisibility(View.VISIBLE);
									PreferenceUtils.showToast(SettingsActivity.this, "绑定失败，请检查网络后重试");
									convertErrorView.setVisibility(View.VISIBLE);
									convertErrorView.setText("绑定失败");
								}
							}catch (Exception e){
								// Any exception while updating the views is printed and swallowed,
								// so a failed UI update leaves the sheet in whatever state it had
								// reached.
								e.printStackTrace();
							}
						}

						@Override
						public void onError(HttpError error) {
							findViewById(R.id.settings_enter_invite_code).setVisibility(View.VISIBLE);
							PreferenceUtils.showToast(SettingsActivity.this, "绑定失败，请检查网络后重试");
							convertErrorView.setVisibility(View.VISIBLE);
							convertErrorView.setText("绑定失败");
						}
					});
				}
			}
		} else if (id == R.id.iv_convert_cancel) {
			// The null check covers a cancel click before any sheet was inflated. Clearing also
			// hides the cancel icon itself.
			if (inviteCodeInput != null) {
				inviteCodeInput.setText("");
				convertCancelView.setVisibility(View.GONE);
			}
		} else if (id == R.id.about_us) {
			Intent intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
		} else if (id == R.id.tv_network_diagnosis) {
			startActivity(ChargeActivityLauncher.createIntent(SettingsActivity.this, "网络诊断", NETWORK_DIAGNOSIS_URL));
		} else if (id == R.id.settings_teenager) {
            // Teenager mode follows three paths. With no account, the login screen opens. A user
            // whose mobile value is above zero goes to the mode screen and an event is tracked.
            // Anyone else is sent to bind a phone first.
            Account account = AppUtils.getAccount();
            if (account == null) {
                startActivity(ZssqLoginActivity.getStartIntent(this));
            } else {
                User user = account.getUser();
                if (user != null && user.getMobile() > 0) {
                    startActivity(new Intent(this, OpenTeenagerModeActivity.class));
                    AppUtils.trackEvent("f030", AppUtils.getUserId(), null, new HashMap<>());
                } else {
                    startActivity(new Intent(this, BindPhoneActivity.class));
                }
            }
		}
		// These calls run after every branch, including clicks whose id matches none of the cases.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Fetches the pay balance off the main thread, given the account token as its only parameter,
	 * and writes the result into preferences once back on the UI side.
	 */
	private class UpdateAssetTask extends ProgressTask {

        public UpdateAssetTask(Activity activity, String message) {
            super(activity, message);
        }

        @Override
        public Object doTaskInBackground(Object[] params) {
            PayBalance pb = null;
            try {
                // An IOException is printed and leaves pb null, which makes doStuffWithResult skip
                // all work.
                pb = ApiClient.getInstance().getApi().getPayBalance(((String[]) params)[0], false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return pb;
        }

        @Override
        public void doStuffWithResult(Object pb) {
            PayBalance result = (PayBalance)pb;
            if (result != null) {
            	try{
	                if (result.isOk()) {
						// Each field of an OK response is stored under its own key. The total
						// balance is coin plus voucher balance, for example 100 + 20 stores 120
						// under user_account_balance.
						PreferenceUtils.putBoolean(AppContext.getInstance().getContext(), "is_new_user", result.isNewUser());
						PreferenceUtils.putLong(AppContext.getInstance().getContext(), "new_user_overtime", result.getTime());
						PreferenceUtils.putBoolean(AppContext.getInstance().getContext(), "user_account_monthly", result.isMonthly());
						PreferenceUtils.putLong(AppContext.getInstance().getContext(), "user_account_monthly_time", result.getMonthly());
	                    PreferenceUtils.putInt(AppContext.getInstance().getContext(), "user_account_balance", result.getBalance() + result.getVoucherBalance());
	                    PreferenceUtils.putInt(AppContext.getInstance().getContext(), "user_corn_balance", result.getBalance());
	                    PreferenceUtils.putInt(AppContext.getInstance().getContext(), "user_voucher_balance", result.getVoucherBalance());
	                } else if ("TOKEN_INVALID".equals(result.getCode())) {
						PreferenceUtils.showToast(SettingsActivity.this, "帐号无效或过期，请退出登录后重试");
	                }
                }catch (Exception e){
            		e.printStackTrace();
            	}
            }
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting);

        // The screen content must be set before any findViewById call below, or those lookups
        // would return null.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_white_FF), true);
		initTitle(R.string.settings);

        this.findViewById(R.id.settings_shelf_sort).setOnClickListener(this);
        this.findViewById(R.id.tv_disclaimer).setOnClickListener(this);
        this.findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        this.findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        this.findViewById(R.id.settings_enter_invite_code).setOnClickListener(this);
        // The TTS permission row gets a listener but is hidden straight away, so its onClick
        // branch is unreachable from this screen as laid out.
        this.findViewById(R.id.tv_tts_permission).setOnClickListener(this);
        this.findViewById(R.id.tv_tts_permission).setVisibility(View.GONE);
        progressBar = (ProgressBar) this.findViewById(R.id.pb_clear_loading);
        progressBar.setVisibility(View.GONE);
        cacheSizeView = ((TextView) this.findViewById(R.id.tv_cache_size));
        cacheSizeView.setVisibility(View.VISIBLE);
        // The disk cache size in bytes is formatted into a readable unit string for the cache row.
        String size = Formatter.formatFileSize(this, ComicsReaderConfig.getDiskCacheSize());
        cacheSizeView.setText(size);
        this.findViewById(R.id.about_us).setOnClickListener(this);
        this.findViewById(R.id.tv_network_diagnosis).setOnClickListener(this);

        this.findViewById(R.id.settings_teenager).setOnClickListener(this);

        TextView versionNameView = ((TextView) findViewById(R.id.settings_version_name));
        // The label text is the word "version " followed by the app's version name.
        versionNameView.setText(HttpRequestFactory.startBuilder("version ").append(AppUtils.getVersionName()).toString());
        versionNameView.setOnClickListener(new VersionClickListener(this));

        // The notice dot defaults to on and bandwidth saving to off when nothing has been stored
        // yet.
        boolean noticeDot = PreferenceUtils.getBoolean(this, "settings_book_notice_dot", true);
        boolean noticeUpdate = PreferenceUtils.hasUpdateNotice(this, "update_notice_key");
        boolean saveBandwidth = PreferenceUtils.getBoolean(this, "save_bandwidth", false);
        RelativeLayout noticeUpdateLayout = (RelativeLayout) findViewById(R.id.rl_notice_update);
        RelativeLayout saveBandwidthLayout = (RelativeLayout) findViewById(R.id.rl_save_bandwidth);
        noticeUpdateIcon = (ImageView) findViewById(R.id.iv_notice_update);
        saveBandwidthIcon = (ImageView) findViewById(R.id.iv_save_bandwidth);
        RelativeLayout noticeDotLayout = (RelativeLayout) findViewById(R.id.rl_notice_dot);
        noticeDotIcon = (ImageView) findViewById(R.id.iv_notice_dot);
        noticeDotIcon.setImageResource(noticeDot ? R.drawable.ic_check_button_true : R.drawable.ic_check_button_false);

        noticeDotLayout.setOnClickListener(new NoticeDotClickListener(this));

        // The logout button is INVISIBLE rather than GONE when logged out, so it keeps its space
        // in the layout.
        if (AppUtils.isLoggedIn()) {
            this.findViewById(R.id.bt_user_logout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.bt_user_logout).setOnClickListener(new LogoutClickListener(this));
        } else {
            this.findViewById(R.id.bt_user_logout).setVisibility(View.INVISIBLE);
        }

        // When the feature switch is on, the teenager entry is hidden, even though its click
        // listener was attached above.
        if (FeatureSwitch.isEnabled()) {
            this.findViewById(R.id.settings_teenager).setVisibility(View.GONE);
        }

        noticeUpdateIcon.setImageResource(noticeUpdate ? R.drawable.ic_check_button_true : R.drawable.ic_check_button_false);
        saveBandwidthIcon.setImageResource(saveBandwidth ? R.drawable.ic_check_button_true : R.drawable.ic_check_button_false);

        noticeUpdateLayout.setOnClickListener(new NoticeUpdateClickListener(this));
        saveBandwidthLayout.setOnClickListener(new SaveBandwidthClickListener(this));

        findViewById(R.id.tv_jd).setVisibility(View.GONE);

        shelfSortIndex = PreferenceUtils.getInt(this, "key_shelf_sort", 1);
        shelfSortOptions = getResources().getStringArray(R.array.settings_shelf_sort);
        // The saved index is used directly as an array position, so it must lie within the length
        // of the settings_shelf_sort array.
        String shelfSortValue = shelfSortOptions[shelfSortIndex];

        shelfSortValueView = (TextView) findViewById(R.id.settings_shelf_sort_value);
        shelfSortValueView.setText(shelfSortValue);
		
		// A logged-in user's invite entry is left to the asset fetch callback to show or hide. A
		// logged-out user never sees it.
		if(AppUtils.isLoggedIn()){
			// 查询推广资产，结果决定邀请码入口是否显示
			new AssetFetchTask().fetch(new PromotionAssetCallback(this));
		}else{
			findViewById(R.id.settings_enter_invite_code).setVisibility(View.GONE);
		}

        // Further loading runs on a plain new thread. Its outcome is delivered to
        // LoadResultCallback, which holds this activity.
        new Thread(new BackgroundLoadRunnable(this, new LoadResultCallback(this))).start();
        NBSAppInstrumentation.activityCreateEndIns();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key handling is unchanged; the monitoring call only records the key code with the class
		// name before delegating.
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onRestart() {
		// The begin and end calls bracket the base call so the monitor can time the restart. The
		// same pattern is used in onResume.
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		// Start and stop notify the application state monitor before the base call, and onStart
		// also closes its timing after it.
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
