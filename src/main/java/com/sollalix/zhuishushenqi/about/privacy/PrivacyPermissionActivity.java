/*
 * Builds the privacy-settings screen. onCreate assembles five PermissionItem rows and hands them
 * to PrivacyPermissionAdapter inside a vertical RecyclerView laid out by PrivacyLayoutManager.
 * Four rows carry Android permission lists, and the last carries none and is marked with item type
 * 2. The list and adapter are built once; later resumes and refreshAdapter only ask the adapter to
 * rebind the same items. The other lifecycle overrides forward to BaseActivity between NBS
 * instrumentation calls.
 */
package com.sollalix.zhuishushenqi.about.privacy;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.githang.statusbar.StatusBarCompat;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sollalix.zhuishushenqi.permission.PermissionUtils;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.zhuishushenqi.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PrivacyPermissionActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    private RecyclerView recyclerView;
    private List<PermissionItem> items;
    private PrivacyPermissionAdapter adapter;
    /**
     * True from onCreate until the end of the first onResume, so the resume that directly follows
     * creation skips a needless rebind.
     */
    private boolean firstResume;

    /**
     * Appends appName and param as the raw cn and target query values, with no URL encoding, so
     * for param "3" the result ends in "&target=3".
     */
    private String buildAgreementUrl(final String appName, final String param) {
        final StringBuilder builder = new StringBuilder();
        builder.append("https://h5.bookreader.example/agreement/permission.html?cn=");
        builder.append(appName);
        builder.append("&target=");
        builder.append(param);
        return builder.toString();
    }

    /**
     * Rebinds every row; does nothing until onCreate has created the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing opens before the base setup; activityCreateEndIns at the end of this method
        // closes the creation step.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_permission_setting);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initTitle("隐私设置");
        firstResume = true;
        items = new ArrayList<>(8);
        final String appName = getResources().getString(R.string.app_name);
        // Each row pairs a permission list with a title formatted with the app name, a description
        // and an agreement address whose target is 1, 3, 4 or 5 in turn.
        final List<String> phoneStatusList = PermissionUtils.listOf(Manifest.permission.READ_PHONE_STATE);
        items.add(new PermissionItem(phoneStatusList, String.format("允许%s查看电话信息", appName), "用于用户标识功能等。关于《电话权限使用规则》", buildAgreementUrl(appName, "1")));
        final List<String> cameraList = PermissionUtils.listOf(Manifest.permission.CAMERA);
        items.add(new PermissionItem(cameraList, String.format("允许%s使用相机功能", appName), "用于社区上传图片功能等。关于《相机权限使用规则》", buildAgreementUrl(appName, "3")));
        // Storage is a single row backed by two permissions, write and read external storage.
        final List<String> storageList = PermissionUtils.listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        items.add(new PermissionItem(storageList, String.format("允许%s使用文件存储和访问功能", appName), "用于书籍缓存功能等。关于《文件存储和访问权限使用规则》", buildAgreementUrl(appName, "4")));
        final List<String> contact = PermissionUtils.listOf(Manifest.permission.READ_CONTACTS);
        items.add(new PermissionItem(contact, String.format("允许%s使用通讯录功能", appName), "用于书籍推荐功能等。关于《通讯录使用规则》", buildAgreementUrl(appName, "5")));
        // This row has no permission list, is marked with item type 2 and uses a fixed address
        // instead of buildAgreementUrl.
        final PermissionItem privacyItem = new PermissionItem(null, String.format("允许%s根据个性化行为推荐内容", appName), "用于推荐优质内容等。关于《收集信息的用途及使用规则》", "https://www.publisher.example/public-user-privacy.html?cn=ExampleReader&company=ExampleCompany&email=contact@publisher.example&target=collectInformationBlock");
        privacyItem.setItemType(2);
        items.add(privacyItem);
        recyclerView = findViewById(R.id.privacy_recycler_view);
        recyclerView.removeAllViews();
        // The cast below requires PrivacyLayoutManager to extend LinearLayoutManager; otherwise
        // onCreate fails with ClassCastException.
        RecyclerView.LayoutManager linearlayoutManager = new PrivacyLayoutManager(PrivacyPermissionActivity.this, PrivacyPermissionActivity.this);
        ((LinearLayoutManager) linearlayoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearlayoutManager);
        adapter = new PrivacyPermissionAdapter(PrivacyPermissionActivity.this, items);
        recyclerView.setAdapter(adapter);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list before dropping the field; afterwards items and recyclerView are null
        // while adapter keeps its value.
        if (items != null) {
            items.clear();
        }
        items = null;
        recyclerView = null;
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        // Later resumes, such as coming back from another screen, rebind all rows; the resume
        // right after onCreate is skipped because the adapter was just attached.
        if (!firstResume && adapter != null) {
            adapter.notifyDataSetChanged();
        }
        firstResume = false;
        NBSAppInstrumentation.activityResumeEndIns();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    /**
     * Reports the start to the application state monitor before the base call, matching the
     * activityStopped call in onStop.
     */
    @Override
    public void onStart() { NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
