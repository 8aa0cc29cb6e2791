/*
 * Drives ReaderNewActivity under Robolectric against the ReaderServer fake. Each test first primes
 * the fake with serve(path, body, ...) pairs, then opens the screen, then polls with await until
 * background loads reach the views. open builds the intent from one fixed book (id b1, toc toc1)
 * plus a start chapter and an optional local file. It keeps the controller so tearDown can end the
 * lifecycle before ReaderServer.reset clears state shared across tests. The assertions check both
 * what the screen shows and the side effects: recorded requests and their form bodies, CacheUtils
 * entries, preferences and the read record.
 */
package com.sollalix.zhuishushenqi.reader.txtreader.activity;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.TOC;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.URLS;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.chapter;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.request;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;
import com.ss.android.socialbase.appdownloader.ReaderHelper;
import com.sollalix.zhuishushenqi.reader.chapter.ChapterManager;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.zhuishu.encrypt.sdk.EncryptSdk;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The reader screen: opening a book online or from its file, chapters, purchases and the reading record. */
@RunWith(RobolectricTestRunner.class)
public class ReaderNewActivityTest {
    /**
     * Answer for the free-keys endpoint: a single chapter, order 0, with key f0. The online tests
     * read that key back through CacheUtils.readFreeKeys.
     */
    private static final String FREE_KEYS = "{\"ok\":true,\"chapters\":[{\"order\":0,\"key\":\"f0\"}]}";
    /**
     * Set only by open. It stays null in a test that never builds the screen, which is why
     * tearDown checks it.
     */
    private ActivityController<ReaderNewActivity> controller;

    @After
    public void tearDown() throws Exception {
        // The lifecycle is wound down only when a screen was built; calling pause on a null
        // controller would throw.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // This runs whether or not an activity was built, so served bodies and recorded requests
        // never carry over into the next test.
        ReaderServer.reset();
    }

    /**
     * A null localPath makes the screen load online, and a path makes it read that file. setup()
     * runs create, start and resume, so loads have already begun by the time the activity is
     * returned.
     */
    private ReaderNewActivity open(int chapter, String localPath) {
        ReaderIntentBookInfo book = new ReaderIntentBookInfo();
        book.bookId = "b1";
        book.bookTitle = "书一";
        book.tocId = "toc1";
        Intent intent = ReaderNewActivity.createIntent(RuntimeEnvironment.getApplication(), book, chapter)
                .putExtra(ReaderNewActivity.EXTRA_LOCAL_PATH, localPath);
        controller = Robolectric.buildActivity(ReaderNewActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Returns the body text as a plain String so that await lambdas and assertEquals can compare
     * it directly.
     */
    private static String text(ReaderNewActivity reader) {
        return reader.txtReader.getText().toString();
    }

    @Test
    public void anOnlineBookLoadsItsTocThenShowsTheChapter() throws Exception {
        // Serves the toc, the free keys, chapter c/1 and the first-chapter body. The chapter is
        // then looked up under /chapter2/ with its whole link percent-encoded.
        serve("/btoc/toc1", TOC, "/buy/free", FREE_KEYS, "c%2F1", chapter("正文一"), "/first-chapter", chapter("正文一"));
        ReaderNewActivity reader = open(0, null);
        RecordedRequest chapter = request("/chapter2/http%3A%2F%2Fc%2F1");
        await(() -> "正文一".equals(text(reader)));

        // The chapter fetch must carry the third-token header with the value EncryptSdk hands out.
        assertEquals(EncryptSdk.getThirdToken(), chapter.getHeader("third-token"));
        assertTrue(request("/btoc/toc1?view=chapters&platform=android").getPath().contains("hasPromotion=false"));
        // Opening at chapter 0 sends startSeqId=0 with chapterNum=1 for the free keys.
        assertEquals("bookId=b1&startSeqId=0&chapterNum=1&platform=android",
                sorted(request("/purchase/crypto/buy/free").getBody().readUtf8()));
        // The free-keys call is matched on the full URL list rather than on a recorded path,
        // because it goes to a different host.
        assertTrue(URLS.contains("https://auth.bookapp.example/purchase/crypto/buy/free"));
        // The toc and the free keys are both cached under the book id, and the toc is also cached
        // under the toc id.
        assertNotNull(CacheUtils.read("b1", "toc1", "newtoc"));
        assertEquals("f0", CacheUtils.readFreeKeys("b1").get(0));
        // The title comes from the toc's first chapter and can land after the text, so it gets its
        // own await.
        await(() -> "第一章".equals(String.valueOf(reader.getTitle())));
    }

    /** Form bodies in key order, since the app builds them from HashMaps. */
    static String sorted(String form) {
        // Each pair is ranked by where its key name starts in the fixed string. For example,
        // bookId starts at index 6 and platform near the end, so bookId=b1&platform=android keeps
        // that order. A key that is absent ranks -1 and moves to the front. Pairs with equal rank
        // keep their input order, because Arrays.sort on objects is stable.
        String[] pairs = form.split("&");
        java.util.Arrays.sort(pairs, java.util.Comparator.comparingInt(
                p -> "token bookId cp startSeqId chapterNum priceType platform".indexOf(p.split("=")[0])));
        return String.join("&", pairs);
    }

    @Test
    public void aLocalBookShowsItsFileWithoutTheServer() throws Exception {
        // serve() with no pairs still starts the fake, so any stray request would show up in
        // REQUESTS.
        serve();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "本地.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("本地正文".getBytes("UTF-8"));
        }
        // Passing a path means no toc or chapter request is made; the file's text is already shown
        // when setup() returns, without any await.
        ReaderNewActivity reader = open(0, file.getPath());
        assertEquals("本地正文", text(reader));
        // A local file forms a single chapter, and that chapter takes the book's title.
        assertEquals("书一", ChapterManager.getInstance().getChapterTitle(0));
        assertTrue(ReaderServer.REQUESTS.isEmpty());
    }

    @Test
    public void leavingTheReaderRecordsTheHistoryAndTheShelfOnlyForAShelfBook() throws Exception {
        serve();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "b.txt");
        // An empty file is enough here, since only the pause side effects are checked.
        file.createNewFile();
        open(0, file.getPath());
        // Pausing is how the test leaves the reader.
        controller.pause();
        // The book is not on the shelf yet, so no shelf record is written. History does appear,
        // but only asynchronously, hence the await.
        assertNull(BookReadRecordHelper.getInstance().getOnShelf("b1"));
        await(() -> ReaderHelper.hasHistory("b1"));

        // Once the book is on the shelf, a further resume and pause stores the reader's toc id on
        // its record.
        BookReadRecordHelper.getInstance().create("b1", "书一");
        controller.resume().pause();
        BookReadRecord record = BookReadRecordHelper.getInstance().getOnShelf("b1");
        assertEquals("toc1", ReflectionHelpers.getField(record, "tocId"));
        // This leaves the activity resumed, which is the state tearDown's pause().stop().destroy()
        // starts from.
        controller.resume();
    }

    @Test
    public void aVipChapterIsBoughtFromThePurchaseDialog() throws Exception {
        // Signs in and sets a balance of 100, so the purchase can be paid.
        ReaderServer.login();
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "user_corn_balance", 100);
        serve("/btoc/toc1", TOC, "/buy/free", FREE_KEYS, "c%2F2", chapter("正文二"), "/chapters/bought", "{\"ok\":true,\"keys\":[]}",
                "/purchase/crypto/buy", "{\"ok\":true,\"order\":1,\"key\":\"k1\",\"useCurrency\":10}");
        // Opening at index 1 reaches a chapter with no key. The screen shows the purchase dialog
        // and leaves the text empty until the chapter is bought.
        ReaderNewActivity reader = open(1, null);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("", text(reader));

        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "正文二".equals(text(reader)));
        // The buy form carries the login token T1, startSeqId 1 for the opened chapter, and
        // priceType 3.
        assertEquals("token=T1&bookId=b1&startSeqId=1&chapterNum=1&priceType=3",
                sorted(ReaderServer.REQUESTS.stream().filter(r -> r.getPath().endsWith("/crypto/buy")).findFirst().get()
                        .getBody().readUtf8()));
        // The bought key k1 is stored under chapter order 1.
        assertEquals("k1", CacheUtils.readKeys("b1").get(1));
        // 100 minus the served useCurrency of 10 leaves 90 in the preference.
        assertEquals(90, PreferenceUtils.getInt(reader, "user_corn_balance", 0));
    }

    @Test
    public void aBatchPurchaseOpensTheChapterThroughTheBus() throws Exception {
        ReaderServer.login();
        serve("/btoc/toc1", TOC, "/buy/free", FREE_KEYS, "c%2F2", chapter("正文二"), "/batchBuy",
                "{\"ok\":true,\"chapters\":[{\"order\":1,\"key\":\"k1\"}]}");
        ReaderNewActivity reader = open(1, null);
        // The dialog is only awaited so that the screen has finished opening; it is never clicked.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // The batch purchase goes through ChapterManager directly, and the screen must still end
        // up showing chapter 1.
        ChapterManager.getInstance().batchBuy("1", "1");
        await(() -> "正文二".equals(text(reader)));
        String form = request("/purchase/crypto/v2/batchBuy").getBody().readUtf8();
        // The form is checked with contains because its field order is not fixed; the message
        // shows the whole form when the check fails.
        assertTrue(form, form.contains("startSeqId=1") && form.contains("token=T1") && form.contains("rm=0"));
        assertEquals("k1", CacheUtils.readKeys("b1").get(1));
    }

    @Test
    public void anotherChapterIsLoadedAndTheNextPrefetched() throws Exception {
        serve("/btoc/toc1", TOC, "/buy/free", FREE_KEYS, "c%2F1", chapter("正文一"), "c%2F2", chapter("正文二"),
                "c%2F3", chapter("正文三"), "/first-chapter", chapter("正文一"));
        ReaderNewActivity reader = open(0, null);
        // Waiting for c/1's cache file as well means the count below starts from exactly one
        // cached chapter.
        await(() -> "正文一".equals(text(reader)) && CacheUtils.exists("b1", "toc1", "http%3A%2F%2Fc%2F1"));

        // Prefetching the next chapter caches index 1, which makes two cached chapters in total.
        reader.preloadNextChapter();
        await(() -> ChapterManager.getInstance().isChapterCached(1));
        assertEquals(2, ChapterManager.getInstance().listCachedChapters().size());
        // Jumping to index 2 loads c/3 and takes its title from the toc.
        reader.onChapterChanged(2);
        await(() -> "正文三".equals(text(reader)));
        assertEquals("第三章", reader.getTitle());
    }
}
