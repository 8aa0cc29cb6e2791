/*
 * Shows the about screen, with a title, the version name and rows that each open an agreement page
 * or the permission settings. onCreate sets this activity as the click listener for the rows.
 * onClick dispatches on the view id, opening a titled web page through ChargeActivityLauncher for
 * the text rows or PrivacyPermissionActivity for the permission row. The lifecycle and key
 * overrides only bracket the superclass calls with performance tracing begin and end hooks.
 */
package com.sollalix.zhuishushenqi.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sollalix.zhuishushenqi.about.privacy.PrivacyPermissionActivity;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.sollalix.zhuishushenqi.ui.user.ChargeActivityLauncher;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.zhuishushenqi.R;

@NBSInstrumented
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the span covers the whole creation;
        // activityCreateEndIns at the bottom closes it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about_activity);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initTitle("关于饕餮小说");
        TextView tvVersionName = (TextView) findViewById(R.id.tv_version_name);
        RelativeLayout rlUserAgreement = (RelativeLayout) findViewById(R.id.user_agreement);//用户协议
        RelativeLayout rlSecretProtect = (RelativeLayout) findViewById(R.id.user_secret_protect);//隐私政策
        RelativeLayout rlUserComplain = (RelativeLayout) findViewById(R.id.user_appeal_guide);//侵权申诉指导
        RelativeLayout rlPrivacySetting = (RelativeLayout) findViewById(R.id.user_privacy_setting);//权限管理
        RelativeLayout rlInfoReport = (RelativeLayout) findViewById(R.id.user_info_report);//个人信息安全投诉举报
        View linkWebsiteWeibo = findViewById(R.id.layout_website_weibo);
        View linkCopyright = findViewById(R.id.layout_copyright);
        linkWebsiteWeibo.setVisibility(View.GONE);
        linkCopyright.setVisibility(View.GONE);

        // The label is the fixed prefix followed directly by the version name, with no space
        // between them.
        String versionStr =  "版本：" + AppUtils.getVersionName();
        tvVersionName.setText(versionStr);
        rlUserAgreement.setOnClickListener(this);
        rlSecretProtect.setOnClickListener(this);
        rlUserComplain.setOnClickListener(this);
        rlInfoReport.setOnClickListener(this);
        // Only this row is guarded against a null lookup. The other four are dereferenced
        // directly, so each must be present in the layout.
        if (rlPrivacySetting != null) {
            rlPrivacySetting.setOnClickListener(this);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and exit hooks bracket the dispatch, and every branch falls through to them.
        // An id that matches no branch only records the click.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.user_agreement) {
            // Each web row passes a screen title and a page address to
            // ChargeActivityLauncher.createIntent and starts the intent it returns.
            Intent intent = ChargeActivityLauncher.createIntent(this,"用户协议", "http://www.agreement-site.example/public-user-aggrement.html?cn=饕餮小说");
            startActivity(intent);
        } else if (v.getId() == R.id.user_secret_protect) {
            Intent intent = ChargeActivityLauncher.createIntent(this,"隐私协议", "https://www.privacy-site.example/public-user-privacy.html?cn=%E9%A5%95%E9%A4%AE%E5%B0%8F%E8%AF%B4&company=%E7%A4%BA%E4%BE%8B%E4%BC%81%E4%B8%9A%E4%B9%99&email=contact@privacy-site.example");
            startActivity(intent);
        } else if (v.getId() == R.id.user_appeal_guide) {
            Intent intent = ChargeActivityLauncher.createIntent(this,"侵权申诉指导", "https://h5.novel-reader.example/agreement/public-guidelinesForTortClaims.html?cn=饕餮小说&company=示例企业甲");
            startActivity(intent);
        } else if (v.getId() == R.id.user_privacy_setting) {
            // Only this branch catches exceptions, so a failure to start the permission screen is
            // printed and the about screen stays open.
            try {
                Intent privacySettingIntent = new Intent(this, PrivacyPermissionActivity.class);
                startActivity(privacySettingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (v.getId() == R.id.user_info_report) {//个人信息安全投诉举报
            Intent intent = ChargeActivityLauncher.createIntent(this,"个人信息安全投诉举报", "https://h5.novel-reader.example/agreement/userInfoReport.html?cn=饕餮小说&company=示例企业甲");
            startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // The superclass result is returned unchanged; the call before it records only the key
        // code and class name.
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        return onKeyDown;
    }

    @Override
    public void onRestart() {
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
        // The state monitor is told before super.onStart, and the matching activityStopped call in
        // onStop pairs each start with a stop.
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
