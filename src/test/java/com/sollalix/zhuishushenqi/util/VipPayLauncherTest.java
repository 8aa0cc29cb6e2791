/*
 * Checks the intents VipPayLauncher starts: each opens ZssqWebActivity with the same title, and
 * its URL is the fixed page plus query parts that depend on the call. started takes the next
 * started intent and checks component, title and full URL, so each test then checks only its own
 * extras. Teen mode, set through PreferenceHelper, replaces every start with a dialog, and
 * tearDown turns it off again.
 */
package com.sollalix.zhuishushenqi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The VIP centre and charge pages open in the in-app web page, unless teen mode is on. */
@RunWith(RobolectricTestRunner.class)
public class VipPayLauncherTest {
    private static final String PAGE = "https://h5.novelapp.example/payment/vipCenterAndroid99.html?platform=android";
    private static final String PAY = "&payChannel=1&payPlatform=110&packageName=com.android.sys.ctsttxs";
    /**
     * JUnit builds a new instance per test, so each test has its own activity and launcher with an
     * empty start queue.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final VipPayLauncher launcher = new VipPayLauncher(activity);

    @After
    public void tearDown() {
        PreferenceHelper.getInstance().putBoolean("teen_mode_enabled", false);
    }

    @Test
    public void vipCentre() {
        launcher.openVipCenter("h5vip");
        Intent page = started(PAGE);
        assertEquals("VIP中心", page.getStringExtra("charge_category1"));
        // Requires every bit of 131136 to be set in the flags; other flags may be set too.
        assertEquals(131136, page.getFlags() & 131136);
        assertEquals("h5vip", CacheUtils.readObject("vip_source"));
    }

    @Test
    public void chargePage() {
        launcher.openChargePage("reader", "buy");
        // Both categories go into the URL, followed by the payment parts.
        Intent page = started(PAGE + "&charge_category1=reader&charge_category2=buy" + PAY);
        assertEquals("reader", page.getStringExtra("charge_category1"));
        assertEquals("buy", page.getStringExtra("charge_category2"));
    }

    @Test
    public void chargePageWithCategories() {
        launcher.openChargePageWithCategories("h5vip", "c1", "c2");
        // Here the URL carries the two categories but no payment parts, and the first category
        // extra holds the title text rather than c1.
        Intent page = started(PAGE + "&charge_category1=c1&charge_category2=c2");
        assertEquals("VIP中心", page.getStringExtra("charge_category1"));
        assertEquals("c2", page.getStringExtra("charge_category2"));
        assertEquals("h5vip", CacheUtils.readObject("vip_source"));
    }

    @Test
    public void chapterChargePage() {
        launcher.openChapterChargePage("reader", "", "b1", "书名", 3);
        // The empty second category leaves charge_category2 out of the URL; the chapter number
        // follows as chapterIndex, before the payment parts.
        Intent page = started(PAGE + "&charge_category1=reader&chapterIndex=3" + PAY);
        assertEquals("b1", page.getStringExtra("book_id"));
        assertEquals("书名", page.getStringExtra("book_name"));
        assertEquals(3, page.getIntExtra("chapter_order_num", -1));
    }

    @Test
    public void teenModeShowsItsDialogInstead() {
        PreferenceHelper.getInstance().putBoolean("teen_mode_enabled", true);
        launcher.openVipCenter("");
        launcher.openChargePage("", "");
        launcher.openChargePageWithCategories("", "", "");
        launcher.openChapterChargePage("", "", "b1", "", -1);
        // No page opens, and each of the four calls shows its own dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private Intent started(String url) {
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZssqWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("VIP中心", page.getStringExtra(ZssqWebActivity.EXTRA_TITLE));
        assertEquals(url, page.getStringExtra(ZssqWebActivity.EXTRA_URL));
        return page;
    }
}
