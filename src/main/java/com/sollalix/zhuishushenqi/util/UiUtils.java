/*
 * View setters that do nothing when the view is null, plus a short toast, both delegating to
 * PreferenceUtils.
 */
package com.sollalix.zhuishushenqi.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/** View helpers that pass over a missing view, and the short message. */
public class UiUtils {
    public static void setVisibility(View view, int visibility) {
        PreferenceUtils.setViewVisibility(view, visibility);
    }

    /**
     * A null view is skipped, so callers need no check before the view is found.
     */
    public static void setText(TextView view, int resId) {
        if (view != null) {
            view.setText(resId);
        }
    }

    public static void showToast(Context context, String message) {
        PreferenceUtils.showToast(context, message, Toast.LENGTH_SHORT);
    }
}
