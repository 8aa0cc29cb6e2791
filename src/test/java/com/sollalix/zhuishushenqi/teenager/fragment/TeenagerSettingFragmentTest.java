/*
 * Hosts the teen-mode settings inside OpenTeenagerModeActivity and checks what the page shows for
 * each stored teen_mode_enabled value. The flag lives in PreferenceHelper, so tearDown resets it
 * to false to keep the next test in the off state. nextScreen clicks a view and returns the class
 * of the activity that click started.
 */
package com.sollalix.zhuishushenqi.teenager.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.sollalix.zhuishushenqi.teenager.activity.CloseTeenagerModeActivity;
import com.sollalix.zhuishushenqi.teenager.activity.OpenTeenagerModeActivity;
import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.zhuishushenqi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The teen-mode settings page as the teen-mode screens host it: the status strip, the button label
 * and target from the teen state, the agreement link.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenagerSettingFragmentTest {

    @After
    public void tearDown() {
        PreferenceHelper.getInstance().putBoolean("teen_mode_enabled", false);
    }

    /**
     * If the click started nothing, getNextStartedActivity returns null and this throws a
     * NullPointerException instead of returning a name.
     */
    private static String nextScreen(Activity activity, int clicked) {
        activity.findViewById(clicked).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void teenModeOffOffersToOpenIt() {
        Activity activity = Robolectric.buildActivity(OpenTeenagerModeActivity.class).setup().get();

        View strip = activity.findViewById(R.id.statusView);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip stands in for the status bar: its height must equal the status bar height and
        // its background must be the red colour.
        assertEquals(AppUtils.getStatusBarHeight(activity), strip.getLayoutParams().height);
        assertEquals(ContextCompat.getColor(activity, R.color.bg_red_FF), ((ColorDrawable) strip.getBackground()).getColor());
        String info = ((TextView) activity.findViewById(R.id.teenager_mode_info)).getText().toString();
        // The info text must contain the app's name and no leftover XXXX placeholder; the message
        // shows the whole text when the check fails.
        assertTrue(info, info.contains("饕餮小说") && !info.contains("XXXX"));
        assertEquals("开启青少年模式", ((TextView) activity.findViewById(R.id.bt_open_teenager)).getText().toString());
        // In both states the button leads to CloseTeenagerModeActivity; only its label depends on
        // the flag.
        assertEquals(CloseTeenagerModeActivity.class.getName(), nextScreen(activity, R.id.bt_open_teenager));

        // The agreement link opens ZssqWebActivity on the agreement page.
        activity.findViewById(R.id.teenager_op).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZssqWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(ZssqWebActivity.EXTRA_URL).contains("public-teenAgers-aggrement.html"));
    }

    @Test
    public void teenModeOnOffersToCloseIt() {
        // The flag is set before the activity is built, because the label is chosen while the
        // screen is being set up.
        PreferenceHelper.getInstance().putBoolean("teen_mode_enabled", true);
        Activity activity = Robolectric.buildActivity(OpenTeenagerModeActivity.class).setup().get();

        assertEquals("关闭青少年模式", ((TextView) activity.findViewById(R.id.bt_open_teenager)).getText().toString());
        assertEquals(CloseTeenagerModeActivity.class.getName(), nextScreen(activity, R.id.bt_open_teenager));
    }
}
