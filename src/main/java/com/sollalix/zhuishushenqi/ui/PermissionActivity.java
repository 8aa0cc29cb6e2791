/*
 * Runs the runtime-permission flow from Android 6.0 (SDK 23) on. On resume it reads the permission
 * tag and force flag from the launching intent and collects the permissions not yet granted. It
 * then requests them at once, shows a custom explanation dialog first, or finishes if nothing is
 * missing. The request path and the result callback share pendingPermissions, requestedPermission,
 * forceRequest and permissionDialog, and both use request code 4096. Preference flags remember
 * across launches whether this is the first entry and whether the contacts or camera prompt has
 * already run.
 */
package com.sollalix.zhuishushenqi.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sollalix.zhuishushenqi.event.ContactsPermissionGrantedEvent;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.permission.PermissionRecorder;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.Logger;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.zhuishushenqi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class PermissionActivity extends AppCompatActivity {
    public static final int ZERO_VALUE = 0;
    /**
     * 单个权限请求的标签参数
     */
    public static final String INTENT_PERMISSION_REQUIRE = "Permission";
    /**
     * 是否强制要求授予权限
     */
    public static final String INTENT_IS_FORCE = "is_force";
    /**
     * Default set checked when the intent names no permission. Its indexes line up with
     * permissionTitles and permissionReasons.
     */
    static final String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Title and reason pairs indexed like requiredPermissions. An empty title gives that
     * permission no row in the dialog, so read-storage at index 1 relies on the storage row.
     */
    private String[] permissionTitles = new String[]{"·  存储权限", "", "·  电话权限", ""};
    private String[] permissionReasons = {"下载书籍文件，降低流量消耗", "", "检验IMEI，保证帐号安全，防止帐号被盗", ""};

    /**
     * Four parallel arrays. The tag passed in INTENT_PERMISSION_REQUIRE is matched against
     * permissionTags, and the same index picks the manifest permission, its dialog label and the
     * feature it enables.
     */
    private String[] permissionStrings = {Manifest.permission.CAMERA, Manifest.permission.SEND_SMS
            , Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] permissionTags = {"CAMERA", "MESSAGE", "CONTACTS", "WRITE_SDCARD"};
    private String[] permissionLabels = {"·  " + "相机权限", "·  " + "发送短信权限", "·  " + "联系人权限", "·  " + "存储权限"};
    private String[] featureLabels = {"扫码服务", "短信支付", "通讯录分享", "本地书阅读"};
    /**
     * Cleared at the start of each check in onResume, then filled by shouldPromptPermission with
     * every permission not yet granted.
     */
    private List<String> pendingPermissions = new ArrayList();
    private Dialog permissionDialog = null;
    /**
     * Tag read from the intent. Null selects the default set and makes a successful result open
     * SplashActivity.
     */
    private String requestedPermission = null;
    /**
     * Starts true so the first onResume always runs the check. After that it holds the intent's
     * INTENT_IS_FORCE value, and when that is false, later resumes skip the check.
     */
    private boolean forceRequest = true;

    /**
     * Adds an ungranted permission to the list and returns false when it needs an explanation row.
     * It returns true if the permission is granted, or if it is ungranted but a rationale may
     * still be shown. With no rationale, contacts and camera return true only until their "dialog
     * shown" preference is set; any other permission returns false, so callers add its labels to
     * the dialog.
     */
    @SuppressLint("NewApi")
    private boolean shouldPromptPermission(List<String> pendingPermissions, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                Logger.debug("PermissionActivity", permission + " shouldShowRequestPermissionRationale=false");
                
                if (Manifest.permission.READ_CONTACTS.equals(permission)) {
                    return !PreferenceUtils.getBoolean(this, "bool_read_contacts_permission_dialog_shown", false);
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    return !PreferenceUtils.getBoolean(this, "bool_camera_permission_dialog_shown", false);
                } else {
                    return false;
                }
            }
        }
        Logger.debug("PermissionActivity", permission + " shouldShowRequestPermissionRationale=true");
        return true;
    }


    /**
     * Starts tracing before the layout is set and marks the end of creation after it. No
     * permission work happens here; it all runs in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_activity);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Handles only request code 4096 and passes any other code to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode != 4096) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        try {
            // Sums the results. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so 0 means
            // all were granted and -1 means exactly one was denied.
            int res = 0;
            for (int i = 0; i < grantResults.length; i++) {
                res += grantResults[i];
                // Each contacts result is sent as analytics parameter "1" when granted or "0" when
                // denied.
                if (Manifest.permission.READ_CONTACTS.equals(permissions[i])) {
                    HashMap<String, String> params = new HashMap<>();
                    String result = grantResults[i] == PackageManager.PERMISSION_GRANTED ? "1" : "0";
                    params.put("param1", result);
                    AppUtils.trackEvent("8223", AppUtils.getTrackSource(), null, params);
                }
            }
            List permList = Arrays.asList(permissions);
            // Counts as success when all were granted, or when exactly one was denied and contacts
            // was among the requested permissions. Example: storage granted (0) plus contacts
            // denied (-1) sums to -1 with contacts present, so it succeeds; two denials sum to -2
            // and fail.
            if (res != 0 && (res != -1 || !permList.contains(Manifest.permission.READ_CONTACTS))) {
                // On failure a non-forced screen closes. A forced one stays with a toast, and the
                // check runs again on the next resume.
                if (!forceRequest) {
                    finish();
                } else {
                    PreferenceUtils.showToast(this, getString(R.string.permission_fail), 0);
                }
                return;
            } else {
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                // The default set was requested, so startup continues in SplashActivity.
                if (requestedPermission == null) {
                    startActivity(new Intent(this, SplashActivity.class));
                    finish();
                    return;
                }
                // Records 0 for granted and -1 otherwise, and posts the grant event only on
                // success.
                int index = permList.indexOf(Manifest.permission.READ_CONTACTS);
                if (index >= 0 && index < grantResults.length) {
                    int result = grantResults[index];
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        EventBus.getInstance().post(new ContactsPermissionGrantedEvent());
                    }
                    PermissionRecorder.recordRequest(Manifest.permission.READ_CONTACTS, "0");
                    PermissionRecorder.recordResult(Manifest.permission.READ_CONTACTS, "0",
                            result == PackageManager.PERMISSION_GRANTED ? 0 : -1);
                }
                // A forced, tag-specific request keeps the activity open after success.
                if (!forceRequest) {
                    finish();
                }
            }
        } catch (Exception e) {
            // Any error here is printed and swallowed, leaving the activity as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());

        super.onResume();
        if (Build.VERSION.SDK_INT >= 23 && this.forceRequest) {
            String title = getString(R.string.permission_format_title);
            String content = getString(R.string.permission_format_content);
            Intent intent = getIntent();
            // Extras are read again on each pass, so a false force flag stops later checks.
            this.requestedPermission = intent.getStringExtra(INTENT_PERMISSION_REQUIRE);
            this.forceRequest = intent.getBooleanExtra(INTENT_IS_FORCE, true);
            // Holds title and reason pairs in order: even entries are titles, odd entries are
            // reasons.
            List<String> labels = new ArrayList();
            this.pendingPermissions.clear();
            if (this.requestedPermission != null) {
                boolean tagFound = false;
                // Tags are distinct, so at most one index matches. Its labels are added only when
                // shouldPromptPermission returns false, and the loop stops at the first entry
                // after the match.
                for (int i = 0; i < this.permissionStrings.length; i++) {
                    if (this.permissionTags[i].equals(this.requestedPermission)) {
                        tagFound = true;
                        if (!shouldPromptPermission(this.pendingPermissions, this.permissionStrings[i])) {
                            labels.add(this.permissionLabels[i]);
                            labels.add(this.featureLabels[i]);
                            break;
                        }
                    } else if (tagFound) {
                        break;
                    } else {
                        continue;
                    }
                }
            } else {
                int permissionCount = this.requiredPermissions.length;
                // 联系人权限弹框已展示过时，最后一项若是联系人权限则不再检查
                if (PreferenceUtils.getBoolean(this, "bool_read_contacts_permission_dialog_shown", false)
                        && Manifest.permission.READ_CONTACTS.equals(this.requiredPermissions[permissionCount - 1])) {
                    permissionCount--;
                }
                for (int i = 0; i < permissionCount; i++) {
                    if (!shouldPromptPermission(this.pendingPermissions, this.requiredPermissions[i])) {
                        // Entries with an empty title add no row.
                        if (!this.permissionTitles[i].equals("")) {
                            labels.add(this.permissionTitles[i]);
                            labels.add(this.permissionReasons[i]);
                        }
                    }
                }
            }

            // False means this is the first entry ever. The flag is set after the first direct
            // request, and later passes may show the dialog instead.
            boolean firstEnter = PreferenceUtils.getBoolean(this, "PermissionsActivityIsFirst", false);
            if (this.pendingPermissions.size() > 0) {
                if (!firstEnter) {
                    /**
                     * 首次进入时直接申请权限
                     */
                    boolean isXiaomi = false;
                    try {
                        isXiaomi = Build.BRAND.toLowerCase().contains("xiaomi");
                    } catch (Exception e) {
                        // 品牌读取失败时按非小米处理
                    }
                    // On Xiaomi devices with SDK 26, each permission gets its own request call,
                    // all with code 4096, so the same result handler covers each one.
                    if (isXiaomi && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        // 小米 Android O 上逐个申请权限
                        for (String item : pendingPermissions) {
                            requestPermissions(new String[]{item}, 4096);
                        }
                    } else {
                        requestPermissions(this.pendingPermissions.toArray(new String[this.pendingPermissions.size()]), 4096);
                    }
                    PreferenceUtils.putBoolean(this, "PermissionsActivityIsFirst", true);
                } else if (labels.size() > 0) {
                    // Six rows hold at most six title and reason pairs. Label i goes to row i/2,
                    // and child i%2 picks the title (0) or the reason (1). Example: four labels
                    // fill rows 0 and 1, and rows 2 to 5 stay hidden.
                    int[] linearLayouts = new int[]{
                            R.id.linearLayout1,
                            R.id.linearLayout2,
                            R.id.linearLayout3,
                            R.id.linearLayout4,
                            R.id.linearLayout5,
                            R.id.linearLayout6
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = LayoutInflater.from(this).inflate(R.layout.permission_activity_dlg, null);
                    TextView tips = view.findViewById(R.id.sub_title);
                    String tipsText = tips.getText().toString();
                    // Replaces the "XXXX" placeholder in the subtitle with the app name.
                    tips.setText(tipsText.replaceAll("XXXX", "饕餮小说"));

                    List<LinearLayout> viewGroups = new ArrayList<>();
                    for (int i = 0; i < linearLayouts.length; i++) {
                        LinearLayout layout = view.findViewById(linearLayouts[i]);
                        layout.setVisibility(View.GONE);
                        viewGroups.add(layout);
                    }
                    for (int i = 0; i < labels.size(); i++) {
                        LinearLayout layout = viewGroups.get(i / 2);
                        layout.setVisibility(View.VISIBLE);
                        TextView textView = (TextView) layout.getChildAt(i % 2);
                        textView.setText(labels.get(i));
                    }

                    TextView go = (TextView) view.findViewById(R.id.go);
                    // Back-button cancel is allowed only when not forced, and touches outside
                    // never close the dialog.
                    final AlertDialog permissionDialog = builder.setCancelable(!forceRequest).create();
                    permissionDialog.setCanceledOnTouchOutside(false);
                    permissionDialog.show();
                    // The view is set on the window after show(), replacing the builder's default
                    // content.
                    permissionDialog.getWindow().setContentView(view);
                    go.setOnClickListener(new PermissionGoClickListener(this, permissionDialog));
                    // For a non-forced request, closing the dialog either way ends the activity.
                    if (!forceRequest) {
                        permissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                PermissionActivity.this.finish();
                            }
                        });
                        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                PermissionActivity.this.finish();
                            }
                        });
                    }
                    // Kept so the result handler and later resumes can dismiss it.
                    this.permissionDialog = permissionDialog;
                } else {
                    // No pending permission needs an explanation, so they are requested directly.
                    // Setting the contacts or camera flag makes shouldPromptPermission return
                    // false for it once no rationale is offered, which brings up the dialog next
                    // time. If both are pending, only the contacts flag is set.
                    requestPermissions(this.pendingPermissions.toArray(new String[this.pendingPermissions.size()]), 4096);
                    if (pendingPermissions.contains(Manifest.permission.READ_CONTACTS)) {
                        HashMap<String, String> params = new HashMap<>();
                        AppUtils.trackEvent("8222", AppUtils.getTrackSource(), null, params);
                        PreferenceUtils.putBoolean(this, "bool_read_contacts_permission_dialog_shown", true);
                    } else if (pendingPermissions.contains(Manifest.permission.CAMERA)) {
                        PreferenceUtils.putBoolean(this, "bool_camera_permission_dialog_shown", true);
                    }
                }
            } else {
                // Nothing is missing, so any open dialog is closed and the activity ends.
                if (this.permissionDialog != null) {
                    this.permissionDialog.dismiss();
                }

                finish();
            }

        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Reports the key press to the instrumentation before the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The restart, start and stop overrides only bracket the super call with instrumentation or
     * state-monitor calls.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
