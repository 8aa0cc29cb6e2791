/*
 * Checks the three agreement spans. Each is built with the same colour on a bare Activity and
 * clicked with a fresh View. The started intent must open ZssqWebActivity with the expected title
 * and URL extras, and updateDrawState must paint the given colour.
 */
package com.android.zhuishushenqi.module.login.agreement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/**
 * Each link of the agreement line opens its page, drawn in the colour it is given. (On the login
 * screen only the first shows: the other two have blank texts in the code.)
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementSpansTest {

    @Test
    public void eachLinkOpensItsPage() {
        // A plain Activity supplies the context, so the span's startActivity is recorded by its
        // shadow.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ClickableSpan[] links = {new UserAgreementSpan(app, 0xFFE53935), new PrivacyPolicySpan(app, 0xFFE53935),
                new InfringementComplaintSpan(app, 0xFFE53935)};
        // Row i holds the title and URL expected from links[i]. The second URL has its cn value
        // percent-encoded while the other two keep it raw, and the extras are compared as exact
        // strings.
        String[][] pages = {{"用户协议", "https://www.legal-a.example/public-user-aggrement.html?cn=饕餮小说"},
                {"隐私保护", "https://www.legal-b.example/public-user-privacy.html?cn=%E9%A5%95%E9%A4%AE%E5%B0%8F%E8%AF%B4&company=ExampleTechLtd&email=contact@mail.example"},
                {"侵权申诉", "https://h5.reader.example/agreement/public-guidelinesForTortClaims.html?cn=饕餮小说&company=SampleNetworkLtd"}};
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(new View(app));
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(ZssqWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][0], page.getStringExtra(ZssqWebActivity.EXTRA_TITLE));
            assertEquals(pages[i][1], page.getStringExtra(ZssqWebActivity.EXTRA_URL));
            // A new paint for each span, so one span's colour cannot carry over to the next check.
            TextPaint paint = new TextPaint();
            links[i].updateDrawState(paint);
            // 0xFFE53935 is an opaque ARGB int, the same value passed to each constructor.
            assertEquals(0xFFE53935, paint.getColor());
        }
    }
}
