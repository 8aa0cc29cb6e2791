/*
 * Shows the read-aloud permission screen, which sends the user to the system page for background
 * auto-start or for battery-saving exemption. On create it fills a fixed display name into the two
 * description texts in place of the "XXXX" placeholder. Each of the two buttons picks a vendor
 * settings activity from Build.MANUFACTURER and falls back to this app's details page for any
 * other vendor. If the launch throws, the general Settings screen opens instead. The lifecycle and
 * key overrides only wrap the super calls with NBS monitoring hooks.
 */
package com.sollalix.zhuishushenqi.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import com.zhuishushenqi.R;

@NBSInstrumented
public class TTSPermissionSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView autoStartButton;
    private TextView lowPowerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NBS trace starts before super.onCreate, and activityCreateEndIns at the end of the
        // method closes it, so all creation work falls inside the measured span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_permission_setting_layout);
        int statusBarColor = getResources().getColor(R.color.bg_white_FF);
        StatusBarCompat.setStatusBarColor(this, statusBarColor);
        initTitle("朗读权限设置");
        autoStartButton = findViewById(R.id.tv_setting_bg_auto_start);
        lowPowerButton = findViewById(R.id.tv_setting_low_power_open);
        autoStartButton.setOnClickListener(this);
        lowPowerButton.setOnClickListener(this);
        TextView autoStartTextView = findViewById(R.id.auto_start_permission);
        String mAutoStart = autoStartTextView.getText().toString();
        // replaceAll takes a regex, but "XXXX" holds no metacharacters, so every literal
        // occurrence is replaced. If the layout text lacks the placeholder, it is set back
        // unchanged.
        mAutoStart = mAutoStart.replaceAll("XXXX", "饕餮小说");
        autoStartTextView.setText(mAutoStart);
        TextView lowPowerStartTextView = findViewById(R.id.low_power_start_permission);
        String mLowPower = lowPowerStartTextView.getText().toString();
        mLowPower = mLowPower.replaceAll("XXXX", "饕餮小说");
        lowPowerStartTextView.setText(mLowPower);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        // The state monitor is told about the start before super.onStart runs. onStop reports the
        // stop in the same order.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // onClickEventEnter is paired with onClickEventExit at the end of the handler. Both
        // branches fall through to that exit instead of returning early.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.tv_setting_bg_auto_start) {
            Intent intent = new Intent();
            try {
                // NEW_TASK lets the settings screen of another package start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String manufacturer = Build.MANUFACTURER;
                // componentName stays null for vendors not matched below. setComponent(null) then
                // leaves the intent implicit, so its action and data choose the target.
                ComponentName componentName = null;
                // Matching ignores case, so both "xiaomi" and "XIAOMI" take this branch.
                if (manufacturer.equalsIgnoreCase("Xiaomi")) {
                    componentName = new ComponentName("com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity");
                } else if (manufacturer.equalsIgnoreCase("samsung")) {
                    // unflattenFromString expands the leading dot with the package name. Here the
                    // class becomes
                    // com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity.
                    componentName = ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity");
                } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                    // Major Android version, taken from the part before the first dot
                    if (Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]) >= 8) {
                        // For example, a RELEASE of "8.1.0" gives "8", so 8 >= 8 picks this
                        // activity, while "7.0" gives 7 and picks the older one. A release that
                        // does not start with a number throws NumberFormatException, which the
                        // catch below handles.
                        componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity");
                    } else {
                        componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
                    }
                } else if (manufacturer.equalsIgnoreCase("vivo")) {
                    componentName = new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
                } else if (manufacturer.equalsIgnoreCase("Meizu")) {
                    componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
                } else if (manufacturer.equalsIgnoreCase("OPPO")) {
                    componentName = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
                    // resolveActivity returns null when no installed activity matches. In that
                    // case the older package is missing and the ColorOS safe center path is used
                    // instead.
                    Intent oppoIntent = new Intent();
                    oppoIntent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                    if (getPackageManager().resolveActivity(oppoIntent, 0) == null) {
                        componentName = ComponentName.unflattenFromString("com.coloros.safecenter/.startupapp.StartupAppListActivity");
                    }
                } else {
                    // Other vendors open the app details page, with data of the form package:<this
                    // package name>.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                    intent.setData(uri);
                }
                intent.setComponent(componentName);
                // A component that is not installed makes startActivity throw, and the catch below
                // handles that too.
                this.startActivity(intent);
            } catch (Exception ignored) {
                // Any failure in the branch, including parsing, lookup or launch, ends here with
                // the general Settings screen.
                this.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        } else if (i == R.id.tv_setting_low_power_open) {
            Intent intent = new Intent();
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String manufacturer = Build.MANUFACTURER;
                ComponentName componentName = null;
                if (manufacturer.equalsIgnoreCase("Xiaomi")) {
                    // The power-saving branch has no Samsung case, so Samsung devices get the app
                    // details page here.
                    componentName = ComponentName.unflattenFromString("com.miui.powerkeeper/.ui.HiddenAppsContainerManagementActivity");
                } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                    componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.optimize.process.ProtectActivity");
                } else if (manufacturer.equalsIgnoreCase("vivo")) {
                    componentName = new ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
                } else if (manufacturer.equalsIgnoreCase("Meizu")) {
                    componentName = ComponentName.unflattenFromString("com.meizu.safe/.SecurityMainActivity");
                } else if (manufacturer.equalsIgnoreCase("OPPO")) {
                    componentName = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
                    Intent oppoIntent = new Intent();
                    oppoIntent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                    // When the older OPPO activity does not resolve, a power consumption activity
                    // in a different package is targeted instead.
                    if (getPackageManager().resolveActivity(oppoIntent, 0) == null) {
                        componentName = new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
                    }
                } else {
                    //默认使用android系统接口跳转系统设置
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                    intent.setData(uri);
                }
                intent.setComponent(componentName);
                this.startActivity(intent);
            } catch (Exception ignored) {
                // This is the same fallback as the auto-start branch.
                this.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
        // The analytics click event is recorded for every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

}
