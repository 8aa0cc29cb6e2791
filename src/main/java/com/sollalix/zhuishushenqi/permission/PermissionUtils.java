/*
 * Static helpers for runtime permissions: a check of several permissions at once, a stored
 * first-request flag for each permission, and a dialog that explains a permission and sends the
 * user to the app settings page. The flag is kept in PreferenceHelper under the permission name
 * plus _FIRST_REQUEST, the same key that AndroidPermissionRequestDialog reads with a default of
 * true. The dialog method returns the dialog already showing, or null when it cannot build one.
 */
package com.sollalix.zhuishushenqi.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.Logger;
import com.zhuishushenqi.R;

import java.util.Arrays;
import java.util.List;

public final class PermissionUtils {

	/**
	 * Log tag used by the dialog's cancel and dismiss listeners.
	 */
	private static final String TAG = "b";
	
	public final static int REQUEST_CODE = 0;

	/**
	 * Returns a fixed-size list backed by the argument array, so adding or removing elements
	 * throws.
	 */
	public static List<String> listOf(String... permissions) {
		return Arrays.asList(permissions);
	}
	
	/**
	 * Returns true below M and true when given no permissions; otherwise it returns false at the
	 * first permission not granted. For example, WRITE granted and READ denied returns false when
	 * it reaches READ.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {  ///23以下不需要判断
			return true;
		}
		
		if (permissions.length > 0) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Passing false marks the permission as already asked, so the next storage request depends on
	 * shouldShowRequestPermissionRationale.
	 */
	public static void setFirstRequest(String permission, boolean isFirst) {
		PreferenceHelper.getInstance().putBoolean(permission + "_FIRST_REQUEST", isFirst);
	}
	
	public static Dialog createPermissionDialog(
			final Activity activity, 
			final String permissionDisplayName,
			final String permissionRationale,
			final String permissionWhere,
			final String permissionAskedKey, 
			final String permissionAskedValue) {
		// Returns null when there is no live activity to show a dialog on, and also when any step
		// below throws.
		if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
			return null;
		}
		
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			
			View contentView = LayoutInflater.from(activity).inflate(R.layout.dlg_universal_permission, null);
			
			((TextView) contentView.findViewById(R.id.tv_permission_display_name)).setText(permissionDisplayName);
			((TextView) contentView.findViewById(R.id.tv_permission_rationale)).setText(permissionRationale);
			((TextView) contentView.findViewById(R.id.tv_permission_where)).setText(permissionWhere);	
			
			TextView subTitle = (TextView) contentView.findViewById(R.id.sub_title);
			subTitle.setText("饕餮小说需要以下权限才能更好的使用");
			
			TextView btnGo = (TextView) contentView.findViewById(R.id.btn_go);
			
			// Shown before its content is set so the inflated layout replaces the content
			// AlertDialog installs on first show; the back key can close it, but outside taps
			// cannot.
			final Dialog permissionDialog = builder.setCancelable(true).create();
			permissionDialog.setCanceledOnTouchOutside(false);
			permissionDialog.show();
			permissionDialog.getWindow().setContentView(contentView);
			
			btnGo.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Records the asked key and value with result code 1 before opening the
					// settings page.
					PermissionRecorder.recordResult(permissionAskedKey, permissionAskedValue, 1);
					AppUtils.openAppSettings(activity);
					
					// A dismissal error is printed and swallowed, so the click still reaches its
					// closing instrumentation calls.
					if (null != permissionDialog && permissionDialog.isShowing()) {
						try {
							permissionDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			
			// for debug
			permissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Logger.debug(TAG, "onCancel");
				}
			});
			// Both listeners only log, so closing the dialog has no other effect.
			permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					Logger.debug(TAG, "onDismiss");
				}
			});
			
			// The caller receives a dialog that is already showing and is left to dismiss it if
			// needed.
			return permissionDialog;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
