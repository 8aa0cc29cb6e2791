/*
 * Builds the about-area activities with Robolectric and checks their text and the screens their
 * rows open. Each row click is read back through the activity's next started intent, which
 * Robolectric hands out only once, so every check sees only the intent its own click produced. Web
 * rows are followed one step further: the web activity is built from that intent and must show the
 * title and load the exact URL it was given.
 */
package com.sollalix.zhuishushenqi.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.sollalix.zhuishushenqi.about.privacy.PrivacyPermissionActivity;
import com.sollalix.zhuishushenqi.ui.DisclaimerActivity;
import com.zhuishushenqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The disclaimer, about and privacy settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    @Test
    public void disclaimerShowsTheTextWithTheAppName() {
        DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.disclaimer)).getText().toString();
        // The text begins with the app name and has no XXXX left in it.
        assertTrue(text.startsWith("示例阅读"));
        assertFalse(text.contains("XXXX"));
        assertEquals("免责声明", activity.getTitle().toString());
    }

    @Test
    public void aboutShowsTheVersionAndOpensEachRow() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本：1.0.0", ((TextView) activity.findViewById(R.id.tv_version_name)).getText().toString());

        // Each row is matched by URL prefix only. assertWebPage then builds the page and compares
        // it with the full URL the intent carries.
        assertWebPage(activity, R.id.user_agreement, "用户协议", "http://www.agreement-site.example/public-user-aggrement.html?cn=饕餮小说");
        assertWebPage(activity, R.id.user_secret_protect, "隐私协议", "https://www.privacy-site.example/public-user-privacy.html?cn=");
        assertWebPage(activity, R.id.user_appeal_guide, "侵权申诉指导", "https://h5.novel-reader.example/agreement/public-guidelinesForTortClaims.html");
        assertWebPage(activity, R.id.user_info_report, "个人信息安全投诉举报", "https://h5.novel-reader.example/agreement/userInfoReport.html");

        // The privacy settings row opens a native activity rather than a web page.
        activity.findViewById(R.id.user_privacy_setting).performClick();
        assertEquals(PrivacyPermissionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacySettingsListsItemsAndOpensTheirRules() {
        PrivacyPermissionActivity activity = Robolectric.buildActivity(PrivacyPermissionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.privacy_recycler_view);
        // Measuring and laying out the list gives it a 480 by 2000 area so its items get bound.
        // findViewHolderForAdapterPosition returns null for positions with no bound view.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 0 is the phone information item, whose state label still reads 去设置.
        RecyclerView.ViewHolder phone = list.findViewHolderForAdapterPosition(0);
        assertEquals("允许饕餮小说查看电话信息", ((TextView) phone.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("去设置", ((TextView) phone.itemView.findViewById(R.id.tv_state)).getText().toString());

        // Tapping the description opens the rule page for that item, with target=1 in its URL.
        phone.itemView.findViewById(R.id.tv_desc).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://h5.bookreader.example/agreement/permission.html?cn=饕餮小说&target=1",
                intent.getStringExtra(ZssqWebActivity.EXTRA_URL));

        // The last of the five items uses a named target instead of a number.
        RecyclerView.ViewHolder recommend = list.findViewHolderForAdapterPosition(4);
        recommend.itemView.findViewById(R.id.tv_desc).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(ZssqWebActivity.EXTRA_URL)
                .endsWith("target=collectInformationBlock"));
    }

    /**
     * Clicks a row and checks that the started intent names the web activity, with the given title
     * and a URL that begins with urlStart. It then builds that activity and checks its title and
     * the WebView's last loaded URL.
     */
    private static void assertWebPage(Activity activity, int rowId, String title, String urlStart) {
        activity.findViewById(rowId).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZssqWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra(ZssqWebActivity.EXTRA_TITLE));
        assertTrue(intent.getStringExtra(ZssqWebActivity.EXTRA_URL).startsWith(urlStart));
        ZssqWebActivity page = Robolectric.buildActivity(ZssqWebActivity.class, intent).setup().get();
        assertEquals(title, page.getTitle().toString());
        assertEquals(intent.getStringExtra(ZssqWebActivity.EXTRA_URL),
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
