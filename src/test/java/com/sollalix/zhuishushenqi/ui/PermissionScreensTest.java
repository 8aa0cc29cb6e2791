/*
 * Checks PermissionActivity in three modes: the startup set that SplashActivity sends users to
 * first, a later entry that explains denied permissions in a dialog, and a single permission named
 * by the Permission extra. It also checks the rows of TTSPermissionSettingActivity. Stored
 * PreferenceUtils flags choose between requesting and explaining, so each test sets them before
 * building the screen. Permission results are fed in by calling onRequestPermissionsResult
 * directly. A granted contacts permission is observed through a ContactsSubscriber on the app's
 * EventBus and through the AppUtils log.
 */
package com.sollalix.zhuishushenqi.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollalix.zhuishushenqi.event.ContactsPermissionGrantedEvent;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.zhuishushenqi.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The permission screens: the startup and single-permission requests, and the TTS settings rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {
    /**
     * The Robolectric application, used for preferences, strings and package manager setup.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherAsksForStartupPermissionsThenGoesOnToSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash does not continue on its own; it first starts PermissionActivity.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The startup request asks for the whole requiredPermissions set at once, with request
        // code 4096, and shows no explanation dialog first.
        assertEquals(4096, request.requestCode);
        assertArrayEquals(PermissionActivity.requiredPermissions, request.requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());

        // One of the three results is -1 (denied), so a failure toast appears and the screen stays
        // open.
        activity.onRequestPermissionsResult(4096, request.requestedPermissions, new int[] {0, 0, -1});
        assertEquals(app.getString(R.string.permission_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // new int[3] is all zeros, meaning every permission is granted, so the screen returns to
        // splash and finishes.
        activity.onRequestPermissionsResult(4096, request.requestedPermissions, new int[3]);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startupSetKeepsPhoneStateOnceTheContactsDialogWasShown() {
        // Even with the contacts-dialog flag set, the startup request still asks for exactly
        // requiredPermissions.
        PreferenceUtils.putBoolean(app, "bool_read_contacts_permission_dialog_shown", true);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertArrayEquals(PermissionActivity.requiredPermissions,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void laterEntryExplainsPermanentlyDeniedPermissions() {
        // With this flag set, the screen requests nothing and explains through a dialog instead.
        PreferenceUtils.putBoolean(app, "PermissionsActivityIsFirst", true);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first row is read at child 0, and the second row's explanation at child 1. The third
        // row is hidden.
        assertEquals("饕餮小说需要以下权限才能正常使用", text(dialog.findViewById(R.id.sub_title)));
        assertEquals("·  存储权限", rowText(dialog, R.id.linearLayout1, 0));
        assertEquals("检验IMEI，保证帐号安全，防止帐号被盗", rowText(dialog, R.id.linearLayout2, 1));
        assertEquals(View.GONE, dialog.findViewById(R.id.linearLayout3).getVisibility());

        // The go button opens the app's details settings and dismisses the dialog, while the
        // screen itself stays open.
        dialog.findViewById(R.id.go).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void taggedPermissionIsExplainedOrAskedForAndContactsGrantIsPosted() {
        PreferenceUtils.putBoolean(app, "PermissionsActivityIsFirst", true);
        PreferenceUtils.putBoolean(app, "bool_camera_permission_dialog_shown", true);
        // The camera tag, with its dialog already shown, gets an explanation dialog rather than a
        // request.
        PermissionActivity camera = Robolectric.buildActivity(PermissionActivity.class, tagged("CAMERA")).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("·  相机权限", rowText(dialog, R.id.linearLayout1, 0));
        assertEquals("扫码服务", rowText(dialog, R.id.linearLayout1, 1));
        dialog.cancel();
        // Cancelling completes through the main looper, so the looper must be idled before
        // isFinishing can be true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());

        // The contacts tag requests only READ_CONTACTS and records that its dialog was shown.
        PermissionActivity contacts = Robolectric.buildActivity(PermissionActivity.class, tagged("CONTACTS")).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(contacts).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS}, request.requestedPermissions);
        assertTrue(PreferenceUtils.getBoolean(app, "bool_read_contacts_permission_dialog_shown", false));

        // The subscriber is registered only around the result call and unregistered in finally, so
        // it cannot count events from other tests.
        ContactsSubscriber subscriber = new ContactsSubscriber();
        EventBus.getInstance().register(subscriber);
        try {
            contacts.onRequestPermissionsResult(4096, request.requestedPermissions, new int[] {0});
        } finally {
            EventBus.getInstance().unregister(subscriber);
        }
        // A single grant posts exactly one event, finishes the screen, and logs event 8223 with
        // param1=0 under the AppUtils tag.
        assertEquals(1, subscriber.events);
        assertTrue(contacts.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("AppUtils").stream().anyMatch(
                log -> log.msg.startsWith("event 8223 source=0 ") && log.msg.contains("param1=0")));
    }

    @Test
    public void ttsRowsOpenVendorPagesOrFallBack() {
        TTSPermissionSettingActivity activity = Robolectric.buildActivity(TTSPermissionSettingActivity.class).setup().get();
        // With no vendor activity resolvable and the default manufacturer, the auto-start row
        // opens this package's details settings.
        Intent details = click(activity, R.id.tv_setting_bg_auto_start);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());

        // checkActivities(true) makes startActivity fail for intents no registered activity
        // handles, so only the components added below resolve.
        shadowOf(app).checkActivities(true);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity"));
        packages.addActivityIfNotPresent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"));
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.Settings";
        // Makes the system settings action resolvable, which is the path the last manufacturer
        // case takes.
        packages.addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), settings);

        // The manufacturer value picks which vendor page each row opens.
        ShadowBuild.setManufacturer("vivo");
        assertEquals("com.iqoo.secure.MainActivity", click(activity, R.id.tv_setting_bg_auto_start).getComponent().getClassName());
        ShadowBuild.setManufacturer("OPPO");
        assertEquals("com.oppo.safe", click(activity, R.id.tv_setting_low_power_open).getComponent().getPackageName());
        // For this manufacturer no vendor page was added, and the row opens the plain settings
        // action.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(Settings.ACTION_SETTINGS, click(activity, R.id.tv_setting_low_power_open).getAction());
    }

    /**
     * Counts ContactsPermissionGrantedEvent posts. The class and its handler are public so the bus
     * can call them.
     */
    public static class ContactsSubscriber {
        int events;

        @Subscribe
        public void onGranted(ContactsPermissionGrantedEvent event) {
            events++;
        }
    }

    private Intent tagged(String tag) {
        // Names a single permission group for the screen and passes is_force false.
        return new Intent(app, PermissionActivity.class).putExtra("Permission", tag).putExtra("is_force", false);
    }

    private static Intent click(Activity activity, int id) {
        // Returns the intent the click started, or null when it started none.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String rowText(Dialog dialog, int rowId, int child) {
        // Reads the child at the given index of a dialog row, which must be a LinearLayout whose
        // child is a TextView.
        return text(((LinearLayout) dialog.findViewById(rowId)).getChildAt(child));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
