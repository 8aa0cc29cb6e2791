/*
 * Explains storage access, asks the system for it, and reports the outcome to the caller through
 * local broadcasts. launchWithCallback starts this activity and registers a receiver for the
 * granted, cancel and denied actions; that receiver runs the callback only for granted. onCreate
 * shows the explanation dialog, and its go button calls requestFileAccess. On R and above the
 * answer arrives in onActivityResult; below R it arrives in onRequestPermissionsResult. Each of
 * these paths sends one of the three actions and then finishes. The dialog field is shared by the
 * key handler, onBackPressed and onDestroy through dismissDialog.
 */
package com.sollalix.zhuishushenqi.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.zhuishushenqi.R;

/**
 *  存储权限申请页面
 */
@NBSInstrumented
public class AndroidPermissionRequestDialog extends Activity {
	
	/**
	 * Explanation dialog shown by onCreate; dismissDialog sets it back to null, so later calls to
	 * dismissDialog do nothing.
	 */
	private Dialog dialog = null;
	
	/**
	 * The receiver unregisters itself on the first broadcast it gets, and the callback runs only
	 * if that broadcast is the granted action. Any exception from starting the activity or
	 * registering is printed and swallowed, and the callback then never runs.
	 */
	public static void launchWithCallback(Activity activity, final Runnable callback) {
		try {
			activity.startActivity(new Intent(activity, AndroidPermissionRequestDialog.class));  //跳转到 AndroidPermissionRequestDialog 这个类的 onCreate 方法中
			///通过 IntentFilter 注册自定义广播
			IntentFilter intentFilter = new IntentFilter(FILE_ACCESS_GRANTED_ACTION);
			intentFilter.addAction(FILE_ACCESS_CANCEL_ACTION);
			intentFilter.addAction(FILE_ACCESS_DENIED_ACTION);

			LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Unregistering first makes the receiver one-shot, whichever of the three
					// actions arrived.
					LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
					String action = null;
					// A null intent leaves action null, which never equals the granted action, so
					// the callback is skipped.
					if (null != intent)
						action = intent.getAction();

					if (null != callback && FILE_ACCESS_GRANTED_ACTION.equals(action)) {
						callback.run();
					}
				}
			}, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Instrumentation hooks bracket creation: tracing starts before super.onCreate, and the
		// end call at the bottom also runs after the catch block.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.permission_activity);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			View contentView = LayoutInflater.from(this).inflate(R.layout.file_access_permission_request_dialog, null);

			TextView subTitle = (TextView) contentView.findViewById(R.id.sub_title);
			String subTitleText = subTitle.getText().toString();
			// Replaces every XXXX in the layout's subtitle with a fixed name; replaceAll treats
			// its first argument as a regex, which here matches the literal letters.
			subTitle.setText(subTitleText.replaceAll("XXXX", "饕餮小说"));
			
			// The back key can still close it (cancelable), but taps outside are ignored, so the
			// exits are the go button and the back key handled below.
			dialog = builder.setCancelable(true).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// Content is set after show because AlertDialog installs its own content when first
			// shown, which would replace a view set earlier.
			dialog.getWindow().setContentView(contentView);
			
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
					// A repeat count of 0 skips auto-repeat events from a held key. Returning
					// false lets the dialog still handle the key after cancel has been sent and
					// the activity finished.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						sendAction(FILE_ACCESS_CANCEL_ACTION);
						dismissDialog();
						finish();
					}
					return false;
				}
			});
			
			contentView.findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// The dialog is dismissed first; requestFileAccess then either leaves this
					// activity waiting for a result or finishes it.
					dismissDialog();
					// request file access here
					requestFileAccess(AndroidPermissionRequestDialog.this);   //请求文件存储的权限
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			
		} catch (Throwable e) {
			// Any failure while building the dialog, such as a null view, reports cancel rather
			// than denied, shows the prompt message and closes the activity.
			sendAction(FILE_ACCESS_CANCEL_ACTION);
			PreferenceUtils.showMessage("请开启存储访问权限～");
			finish();
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}
	
	/**
	 * Can be reached from several paths in any order: it dismisses only a showing dialog and
	 * always clears the field.
	 */
	private void dismissDialog() {
		if (null != dialog && dialog.isShowing())
			dialog.dismiss();
		dialog = null;
	}

	/**
	 * Action strings shared by sendAction and the receiver registered in launchWithCallback, which
	 * listens for all three.
	 */
	private static final String FILE_ACCESS_GRANTED_ACTION = "com.zssq.action.FILE_ACCESS_GRANTED";
	private static final String FILE_ACCESS_CANCEL_ACTION = "com.zssq.action.FILE_ACCESS_CANCEL";
	private static final String FILE_ACCESS_DENIED_ACTION = "com.zssq.action.FILE_ACCESS_DENIED";

	/**
	 * Sent only through LocalBroadcastManager, so only receivers registered with it in this
	 * process see these actions.
	 */
	private void sendAction(String action) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent(action)
		);
	}

	// 设置页和系统权限申请共用的请求码
	private static final int REQ_CODE = 1024;
	/**
	 * On R and above this opens the all-files settings page, and the result comes back to
	 * onActivityResult under REQ_CODE; with no such page the denied action is sent. Below R the
	 * runtime storage permissions are checked and requested.
	 */
	static void requestFileAccess(AndroidPermissionRequestDialog activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			try {
				Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				// The package URI narrows the settings page to this app.
				Uri uri = Uri.parse("package:" + activity.getPackageName());
				intent.setData(uri);
				activity.startActivityForResult(intent, REQ_CODE);
			} catch (Exception e) {
				// On failure the activity finishes at once, and onActivityResult is never reached
				// for this request.
				activity.sendAction(FILE_ACCESS_DENIED_ACTION);
				activity.finish();
			}
			return;
		}

		// Set to true before the request, the flag means give up and open app settings. After the
		// request it stays false only if requestPermissions throws.
		boolean isSDK2328Failed = false;
		final String[] permissions = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
		};
		// Below M, hasPermissions always returns true, so those versions report granted here
		// without a prompt.
		if (PermissionUtils.hasPermissions(activity, permissions)) { ///已经有权限了
			activity.sendAction(FILE_ACCESS_GRANTED_ACTION);
			activity.finish();
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q ) { ///手机版本在 23 到 29 之间
			// Reads the key that PermissionUtils.setFirstRequest writes. With no stored value it
			// defaults to true, so a first request on these versions goes to the system prompt.
			boolean isFirst = PreferenceHelper.getInstance().getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE + "_FIRST_REQUEST", true);

			// After one denial the rationale check returns true. Once the user has chosen not to
			// be asked again it returns false, and with the first-request flag already cleared the
			// code takes the settings path.
			if (isFirst || activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {  /// 第一次申请权限,或系统仍允许弹出申请框
			} else{
				isSDK2328Failed = true;
			}
		} else{
			isSDK2328Failed = true;
		}
		if (isSDK2328Failed){
			// Denied is sent before settings opens, so the caller is not told if the user grants
			// access there later.
			activity.sendAction(FILE_ACCESS_DENIED_ACTION);
			try {
				AppUtils.openAppSettings(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.finish();
			return;
		}
		// 申请成功发出后 isSDK2328Failed 置为 true,表示已交给系统弹窗处理
		final boolean hData = permissions.length > 0;
		if (hData) {
			try {
				final String[] permissionArray = new String[permissions.length];
				int count = 0;
				for (String p : permissions) {
					permissionArray[count++] = p;
				}
				// The result comes back to onRequestPermissionsResult under this same code, and
				// the activity stays open until then.
				activity.requestPermissions(permissionArray, REQ_CODE);
				isSDK2328Failed = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Reached with isSDK2328Failed false only when requestPermissions threw; that case falls
		// back to denied and the app settings page.
		if (!hData || !isSDK2328Failed) {
			activity.sendAction(FILE_ACCESS_DENIED_ACTION);
			try {
				AppUtils.openAppSettings(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with another code, or one arriving below R, sends nothing and only finishes the
		// activity.
		if (REQ_CODE == requestCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// The all-files state is read directly; resultCode from the settings page plays no
			// part in the decision.
			if (Environment.isExternalStorageManager()) {
				sendAction(FILE_ACCESS_GRANTED_ACTION);
			} else {
				sendAction(FILE_ACCESS_DENIED_ACTION);
				PreferenceUtils.showMessage("请开启存储访问权限～");
			}
		}
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A mismatched code or null arrays finish the activity without sending any action.
		if (REQ_CODE != requestCode || null == permissions || null == grantResults) {
			finish();
			return;
		}
		
		for (int count = 0, len = permissions.length; count < len; count++) {
			final String permission = permissions[count];
			// Every returned permission is marked as already asked, so the next call relies on
			// shouldShowRequestPermissionRationale. Only the write permission decides the
			// broadcast; an empty result array (an interrupted request) sends the cancel action
			// below.
			PermissionUtils.setFirstRequest(permission, false);
			if (!TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				continue;
			}
			
			// grantResults lines up with permissions by index. For example, permissions [WRITE,
			// READ] with results [granted, denied] sends only granted, taken from index 0.
			if (grantResults[count] == PackageManager.PERMISSION_GRANTED) {
				sendAction(FILE_ACCESS_GRANTED_ACTION);
			} else {
				sendAction(FILE_ACCESS_DENIED_ACTION);
				PreferenceUtils.showMessage("请开启存储访问权限～");
			}
		}
		if (grantResults.length == 0) {
			sendAction(FILE_ACCESS_CANCEL_ACTION);
		}
		// Every path past the early return ends here, whichever action was sent.
		finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancel is sent after super.onBackPressed has already begun finishing the activity.
		sendAction(FILE_ACCESS_CANCEL_ACTION);
		dismissDialog();
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a still-showing dialog so it is not left on the window of a destroyed
		// activity.
		dismissDialog();
	}

	@Override
	public void onStart() {
		// Instrumentation hooks wrap each lifecycle call and report this activity by its class
		// name.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
    public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is reported to instrumentation before normal handling, and the return value of
		// the normal handling is passed back unchanged.
		NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}
}
