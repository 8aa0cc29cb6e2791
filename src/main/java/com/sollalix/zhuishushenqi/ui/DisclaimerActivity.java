/*
 * Shows the disclaimer text from resources with every "XXXX" replaced by a fixed app name, under a
 * white status bar and a title from resources; the other overrides only wrap lifecycle and key
 * calls in NBS instrumentation markers.
 */
package com.sollalix.zhuishushenqi.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.zhuishushenqi.R;

@NBSInstrumented
public class DisclaimerActivity extends BaseActivity
{

	/**
	 * Covers the deprecated getResources().getColor(int) call used for the status bar colour.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer);
		StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.bg_white_FF), true);
		initTitle(R.string.disclaimer_title);

		String xieyi = getString(R.string.disclaimer);
		// replaceAll takes a regex, but "XXXX" has no metacharacters, so every literal occurrence
		// is replaced; text without it is shown unchanged.
		String new_xieyi = xieyi.replaceAll("XXXX", "示例阅读");
		((TextView) findViewById(R.id.disclaimer)).setText(new_xieyi);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * This override and those below only bracket the super call with NBS instrumentation hooks.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
		return super.onKeyDown(keyCode, event);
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
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
