/*
 * Shows the account-deletion request screen. onCreate inflates the layout, puts the app name in
 * place of the XXXX placeholder in the option text, sets a white status bar and the title, and
 * wires the agree button. Pressing that button starts LogoutHelper.startLogout and then reports an
 * event tagged with the source channel. The remaining lifecycle overrides only wrap the superclass
 * calls in begin and end instrumentation hooks.
 */
package com.android.zhuishushenqi.module.logout;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.zhuishushenqi.R;

import java.util.HashMap;

@NBSInstrumented
public class ApplyLogoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so creation and layout inflation are measured;
        // activityCreateEndIns as the final step closes that span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_logout);
        TextView option = findViewById(R.id.logout_option);
        // replaceAll treats "XXXX" as a regular expression, which here matches only that literal
        // text, and every occurrence in the layout text is replaced.
        option.setText(option.getText().toString().replaceAll("XXXX", "饕餮小说"));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initTitle("申请注销账号");
        findViewById(R.id.bt_agree_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Logout is started before the event is reported. The report sends id 962 with the
                // current source channel, a null third argument and an empty property map.
                LogoutHelper.startLogout(ApplyLogoutActivity.this);
                com.sollalix.zhuishushenqi.util.AppUtils.trackEvent("962", com.sollalix.zhuishushenqi.util.AppUtils
                        .getSourceChannel(), null, new HashMap<>());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are only recorded; the result still comes from the superclass, so back
        // handling is unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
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
        // Unlike the other hooks, start and stop notify the application-wide state monitor with
        // the class name before the superclass runs, and onStop has no closing hook.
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
