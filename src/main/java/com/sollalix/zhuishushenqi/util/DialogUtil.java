/*
 * Builds and shows platform AlertDialogs on the given activity: a picture, a teen-mode notice, and
 * a VIP prompt whose confirm button hands the user to VipPayLauncher.
 */
package com.sollalix.zhuishushenqi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageView;

import com.android.zhuishushenqi.module.audio.dialog.VoiceBuyView;
import com.zhuishushenqi.R;

/** The app's common dialogs. */
public class DialogUtil {
    /** Shows the picture in a dialog that a tap outside closes. */
    public static void show(Activity activity, int drawableRes) {
        ImageView image = new ImageView(activity);
        image.setImageResource(drawableRes);
        // setCancelable(true) also lets the back key close the dialog; it has no buttons.
        new AlertDialog.Builder(activity).setView(image).setCancelable(true).show();
    }

    /** Tells the user that teen mode does not allow this. */
    public static void showTeenModeDialog(Activity activity) {
        // A positive button with a null listener still closes the dialog when tapped, as
        // AlertDialog buttons do.
        new AlertDialog.Builder(activity).setMessage("青少年模式下无法使用此功能").setPositiveButton("知道了", null).show();
    }

    /**
     * Asks the user to become VIP; its button opens the VIP centre (source: where it was asked). The
     * auto-renewal agreement is linked below the title.
     */
    public static void showVipDialog(Activity activity, int titleRes, String source) {
        // A new VoiceBuyView is made for each dialog and a new VipPayLauncher for each tap; the
        // source string reaches openVipCenter unchanged.
        new AlertDialog.Builder(activity).setTitle(titleRes).setView(new VoiceBuyView(activity)).setNegativeButton("取消", null)
                .setPositiveButton("开通会员", (dialog, which) -> new VipPayLauncher(activity).openVipCenter(source)).show();
    }

    /** The reader's VIP prompt (landscape reading in ad mode). */
    public static void showVipDialog(Activity activity) {
        // Delegates to the three-argument form, so the buttons and the link behave the same as
        // there.
        showVipDialog(activity, R.string.reader_vip_title, "1");
    }
}
