/*
 * Tests the settings dialog's recommended TTS voices against a mock web server that serves the
 * voice list and, for any other path, the next queued pack response. A row not yet downloaded
 * offers download; clicking it opens a progress sheet while the pack is fetched and unzipped into
 * the voice's directory and the voice is added to the saved downloaded list, after which the row
 * offers reading. Failures leave the row on download and let the sheet retry. Every request path
 * is recorded so tests can count pack fetches.
 */
package com.android.zhuishushenqi.tts.adapter;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.sys.ctsttxs.R;
import com.android.zhuishushenqi.module.localbook.shelf.CommonUtils;
import com.android.zhuishushenqi.net.TestServer;
import com.android.zhuishushenqi.tts.download.DownloadDialogManager;
import com.android.zhuishushenqi.tts.download.TtsDownloader;
import com.android.zhuishushenqi.tts.download.TtsPlayer;
import com.android.zhuishushenqi.tts.state.TtsStateHelper;
import com.sollalix.zhuishushenqi.model.tts.TtsVoiceModel;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The recommended voices of the settings dialog: downloading a voice pack, its sheet, and reading with it. */
@RunWith(RobolectricTestRunner.class)
public class TtsVoiceAdapterTest {
    /**
     * Responses for pack downloads, taken one per request in the order added; a test queues as
     * many as the downloads it expects.
     */
    private final Queue<MockResponse> packs = new ConcurrentLinkedQueue<>();
    /**
     * Every request path the server saw, the voice list request included.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        TestServer.init();
        // Two voices: xiaoyan with a pack URL on the mock server, and xiaofeng without one.
        String list = "[{\"name\":\"xiaoyan\",\"nickname\":\"小燕\",\"engineType\":\"local\",\"field\":\"女声\",\"url\":\""
                + TestServer.SERVER.url("/pack.zip") + "\"},{\"name\":\"xiaofeng\",\"nickname\":\"小峰\",\"engineType\":\"local\"}]";
        TestServer.SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // The recommend path always returns the list; anything else consumes the next
                // queued pack.
                return request.getPath().startsWith("/charge/voice/recommend") ? new MockResponse().setBody(list) : packs.poll();
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        ReaderServer.reset();
        // Clears the player's current voice so a voice chosen in one test does not carry into the
        // next.
        ReflectionHelpers.setField(TtsPlayer.getInstance(), "currentVoice", null);
    }

    /** The settings dialog's recommended voices, once loaded; 小峰 is downloaded already. */
    private RecyclerView openVoices() throws Exception {
        // Saving xiaofeng as downloaded before the dialog opens makes row 1 offer reading while
        // row 0 offers download.
        CommonUtils.saveList(new ArrayList<>(Collections.singletonList(new TtsVoiceModel("xiaofeng", "小峰", "local"))),
                TtsStateHelper.getDownloadedVoiceKey());
        TtsStateHelper.showTtsSettingsDialog(activity);
        RecyclerView list = (RecyclerView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The adapter is set only after the voice list arrives from the server.
        await(() -> list.getAdapter() != null);
        return list;
    }

    private static TextView button(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 1000 makes the RecyclerView create its rows; both
        // rows fit, so child index equals adapter position, and repeating this before each lookup
        // picks up rows rebound after a state change.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        return list.getChildAt(position).findViewById(R.id.tv_start);
    }

    private static String text(Dialog sheet) {
        return ((TextView) sheet.findViewById(R.id.download_text)).getText().toString();
    }

    private static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before toByteArray because closing writes the zip's central
        // directory; reading earlier would give a broken archive.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(text.getBytes(UTF_8));
        }
        return bytes.toByteArray();
    }

    @Test
    public void aVoicePackIsDownloadedFromItsRowThenReadWith() throws Exception {
        packs.add(new MockResponse().setBody(new Buffer().write(zip("voice.dat", "声音"))));
        RecyclerView list = openVoices();
        assertEquals("下载", button(list, 0).getText().toString());
        assertEquals("朗读", button(list, 1).getText().toString());

        // The click hides the row's button and shows its progress container while the download
        // sheet opens.
        button(list, 0).performClick();
        assertEquals(View.GONE, button(list, 0).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.download_container).getVisibility());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet closes itself after unpacking; its text is left at the last stage, releasing
        // resources.
        await(() -> !sheet.isShowing());
        assertEquals("正在释放资源...", text(sheet));
        // The zip entry is unpacked under the voice's directory with its bytes intact.
        assertEquals("声音", new String(Files.readAllBytes(new File(TtsDownloader.getVoiceDir("xiaoyan"), "voice.dat").toPath()), UTF_8));
        assertTrue(CommonUtils.loadList(TtsStateHelper.getDownloadedVoiceKey()).contains(new TtsVoiceModel("xiaoyan", "小燕", "local")));

        assertEquals("朗读", button(list, 0).getText().toString());
        // Reading with a downloaded voice makes it the player's current voice and turns the button
        // into pause.
        button(list, 0).performClick();
        assertEquals("xiaoyan", TtsPlayer.getInstance().getCurrentVoice().getName());
        assertEquals("暂停", button(list, 0).getText().toString());
    }

    @Test
    public void aFailedDownloadIsRetriedFromTheSheetAndABrokenPackFailsToUnpack() throws Exception {
        // First a 404 for the download, then a body that is not a zip for the retry.
        packs.add(new MockResponse().setResponseCode(404));
        packs.add(new MockResponse().setBody("no zip"));
        RecyclerView list = openVoices();
        button(list, 0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        await(() -> "下载失败".equals(text(sheet)));
        assertEquals("下载", button(list, 0).getText().toString());

        // Retry dismisses the failed sheet and starts a new one, which reaches the unpack failure.
        View retry = sheet.findViewById(R.id.download_reset);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertFalse(sheet.isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        await(() -> "解压失败".equals(text(again)));
        assertEquals("下载", button(list, 0).getText().toString());
        // Exactly two pack requests: the first attempt and the retry.
        assertEquals(2, paths.stream().filter(p -> p.equals("/pack.zip")).count());
    }

    @Test
    public void theSheetShowsTheProgressUntilDismissed() {
        DownloadDialogManager manager = DownloadDialogManager.getInstance();
        manager.show(activity);
        // 42 shows as both the percentage text and the bar's progress.
        manager.showProgress(42);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("下载中", text(sheet));
        assertEquals("42%", ((TextView) sheet.findViewById(R.id.download_progress_text)).getText().toString());
        assertEquals(42, ((ProgressBar) sheet.findViewById(R.id.tts_download_progress)).getProgress());
        manager.dismiss();
        assertFalse(sheet.isShowing());
    }
}
