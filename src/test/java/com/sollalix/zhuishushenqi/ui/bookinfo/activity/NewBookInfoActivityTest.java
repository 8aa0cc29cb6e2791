package com.sollalix.zhuishushenqi.ui.bookinfo.activity;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.URLS;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.request;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.zhuishu.encrypt.sdk.EncryptSdk;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The book detail page: the book from the server, and the reader it opens. */
@RunWith(RobolectricTestRunner.class)
public class NewBookInfoActivityTest {
    @After
    public void tearDown() throws Exception {
        ReaderServer.reset();
    }

    private static LinearLayout open(String book) {
        serve("/book/crypto/bk1", book, "/bookdetail/config", "{\"ok\":true,\"data\":{\"modules\":[{\"alias\":\"catalog\"}]}}");
        NewBookInfoActivity page = Robolectric.buildActivity(NewBookInfoActivity.class,
                NewBookInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "bk1")).setup().get();
        return (LinearLayout) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String text(LinearLayout page, int index) {
        return ((TextView) page.getChildAt(index)).getText().toString();
    }

    @Test
    public void theBookIsShownAndOpensInTheReader() throws Exception {
        LinearLayout page = open("{\"ok\":true,\"_id\":\"bk1\",\"title\":\"书名\",\"author\":\"作者\",\"longIntro\":\"简介\",\"chaptersCount\":9}");
        await(() -> "书名".equals(text(page, 0)));
        assertEquals("作者", text(page, 1));
        RecordedRequest book = request("/book/crypto/bk1");
        assertTrue(book.getPath(), book.getPath().endsWith("/book/crypto/bk1?t=0&useNewCat=true&packageName=com.android.sys.ctsttxs"));
        assertEquals(EncryptSdk.getThirdToken(), book.getHeader("third-token"));
        request("/bookdetail/config");
        assertTrue(URLS.contains("http://api.reader.example/bookdetail/config?packageName=com.android.sys.ctsttxs"));

        page.getChildAt(3).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReaderNewActivity.class.getName(), next.getComponent().getClassName());
        ReaderIntentBookInfo opened = (ReaderIntentBookInfo) next.getSerializableExtra(ReaderNewActivity.EXTRA_BOOK);
        assertEquals("bk1", opened.bookId);
        assertEquals(9, opened.bookChapterCount);
    }

    @Test
    public void aBannedBookIsNotOpened() throws Exception {
        LinearLayout page = open("{\"ok\":true,\"_id\":\"bk1\",\"title\":\"书名\",\"banned\":true}");
        await(() -> "本书暂不提供阅读".equals(text(page, 0)));
        assertEquals(View.GONE, page.getChildAt(3).getVisibility());
    }
}
