/*
 * Tests the page for a book outside the library. serveBook queues a Base64-encoded book record and
 * one recommendation through PageTestSupport. open starts the activity for book bk9, and next
 * reads the activity the application was last asked to start. The page fetches the book info and a
 * recommendation, then shows a disclaimer that must be agreed to before it can be confirmed.
 * Closing the disclaimer finishes the page, and a refused info request shows a failure text.
 */
package com.android.zhuishushenqi.module.unreachedbook;

import static com.android.zhuishushenqi.base.PageTestSupport.answer;
import static com.android.zhuishushenqi.base.PageTestSupport.click;
import static com.android.zhuishushenqi.base.PageTestSupport.request;
import static com.android.zhuishushenqi.base.PageTestSupport.text;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.widget.TextView;

import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.zhuishushenqi.R;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A book outside the library: its details behind the disclaimer, and a library book instead. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedBookActivityTest {
    @After
    public void tearDown() throws Exception {
        ReaderServer.reset();
    }

    private static UnreachedBookActivity open() {
        return Robolectric.buildActivity(UnreachedBookActivity.class,
                UnreachedBookActivity.createIntent(RuntimeEnvironment.getApplication(), "bk9")).setup().get();
    }

    private static void serveBook() {
        // The info endpoint returns the book as Base64 of its JSON; NO_WRAP keeps line breaks out
        // of the encoded string that is placed inside the answer's JSON.
        String book = Base64.encodeToString("{\"title\":\"站外书\",\"author\":\"某人\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        answer("/book-opt/info/bk9", "{'ok':true,'data':'" + book + "'}",
                "/book-opt/recommend", "{'ok':true,'books':[{'_id':'bk1','title':'推荐书'}]}");
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theBookShowsBehindTheDisclaimerWithItsTwoLinks() throws Exception {
        serveBook();
        UnreachedBookActivity page = open();
        // Once the info is decoded, the page text joins the title and the author with a newline.
        await(() -> text(page).equals("站外书\n某人"));
        // The token parameter is empty because no user is signed in for this test.
        assertTrue(request("GET /book-opt/info/bk9?group=zhuishu&token=").endsWith("&pl=android"));
        assertTrue(request("GET /book-opt/recommend?").startsWith("GET /book-opt/recommend?packageName=com.android.sys.ctsttxs&page=1&size=1&group=zhuishu"));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.dialog_content);
        assertTrue(content.getText().toString().startsWith("     该书籍不在饕餮小说书库中"));
        // The disclaimer text holds exactly two clickable spans, the agreement first and the
        // privacy policy second; the test calls onClick on them directly instead of tapping the
        // text.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent agreement = next();
        assertEquals(ZssqWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra(ZssqWebActivity.EXTRA_TITLE));
        assertTrue(agreement.getStringExtra(ZssqWebActivity.EXTRA_URL).startsWith("http://www.agreement-host.example/public-user-aggrement.html"));
        links[1].onClick(content);
        assertEquals("隐私保护政策", next().getStringExtra(ZssqWebActivity.EXTRA_TITLE));

        TextView confirm = dialog.findViewById(R.id.tv_dialog_confirm);
        // Confirm stays disabled until the agreement checkbox is ticked.
        assertFalse(confirm.isEnabled());
        dialog.findViewById(R.id.cb_agree_protocol).performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertFalse(dialog.isShowing());
        // Confirming only dismisses the dialog; the page stays open.
        assertFalse(page.isFinishing());

        // The recommendation row opens the recommended book, passing its id in the book_id extra.
        click(page, "推荐：推荐书");
        assertEquals("bk1", next().getStringExtra("book_id"));
    }

    @Test
    public void closingTheDisclaimerLeavesThePage() throws Exception {
        serveBook();
        UnreachedBookActivity page = open();
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        // The close icon, unlike confirm, finishes the page.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aBookTheServerCannotGiveIsAFailure() throws Exception {
        answer("/book-opt/info/bk9", "{'ok':false}");
        UnreachedBookActivity page = open();
        // With ok false, the page shows its failure prefix followed by "failed".
        await(() -> text(page).equals("书籍信息获取失败：failed"));
    }
}
