/*
 * Exercises PermissionUtils against Robolectric's shadow application. It covers permission checks,
 * the first-request flag stored through PreferenceHelper, and the dialog that sends the user to
 * the app's settings page. It also covers AndroidPermissionRequestDialog, which asks for all-files
 * access and runs a caller's callback once access is granted.
 */
package com.sollalix.zhuishushenqi.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.zhuishushenqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * PermissionUtils and the storage-permission dialog flow.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelpersTest {
    /**
     * This is the same application object the shadows act on, so granting permissions on it
     * changes what hasPermissions reports.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checksPermissionsAndKeepsTheFirstRequestFlag() {
        assertFalse(PermissionUtils.hasPermissions(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtils.hasPermissions(app, Manifest.permission.CAMERA));
        // Every listed permission must be held: CAMERA is granted but READ_CONTACTS is not, so the
        // result is false.
        assertFalse(PermissionUtils.hasPermissions(app, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS));

        // The flag key is the permission name followed by _FIRST_REQUEST. Because the default
        // passed here is also true, an unset key reads as true.
        String key = Manifest.permission.WRITE_EXTERNAL_STORAGE + "_FIRST_REQUEST";
        assertTrue(PreferenceHelper.getInstance().getBoolean(key, true));
        PermissionUtils.setFirstRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        assertFalse(PreferenceHelper.getInstance().getBoolean(key, true));
    }

    @Test
    public void permissionDialogLeadsToTheAppSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The call itself shows the dialog, and the second argument is the rationale text placed
        // in tv_permission_rationale.
        Dialog dialog = PermissionUtils.createPermissionDialog(activity, "存储权限", "保存图片", "设置-权限", "save_image", "1");
        assertTrue(dialog.isShowing());
        assertEquals("保存图片", ((TextView) dialog.findViewById(R.id.tv_permission_rationale)).getText().toString());

        // The go button starts the application-details settings screen for this package and
        // dismisses the dialog.
        dialog.findViewById(R.id.btn_go).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        assertFalse(dialog.isShowing());

        activity.finish();
        // Once the activity is finishing, no dialog is created and null is returned, so callers
        // must check for null.
        assertNull(PermissionUtils.createPermissionDialog(activity, "存储权限", "", "", "save_image", "1"));
    }

    @Test
    public void storageFlowRunsTheCallbackOnlyAfterTheGrant() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] ran = {false};
        // launchWithCallback only records a start intent on the host under Robolectric. The test
        // builds AndroidPermissionRequestDialog from that recorded intent itself.
        AndroidPermissionRequestDialog.launchWithCallback(host, () -> ran[0] = true);
        AndroidPermissionRequestDialog activity = Robolectric.buildActivity(AndroidPermissionRequestDialog.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // tv_go on the latest dialog opens the all-files-access settings screen for a result.
        // Idling the looper afterwards shows that the callback does not run before a result
        // arrives.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ran[0]);

        // An external storage directory and the MANAGE_EXTERNAL_STORAGE grant are both in place
        // before the result is delivered. Then the callback runs and the activity finishes.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
        assertTrue(activity.isFinishing());
    }
}
