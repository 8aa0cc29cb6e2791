/*
 * Exercises the reader's TTS mode under Robolectric. openTts writes a local text book, signs in,
 * optionally caches a TTS state under the user's key, opens the reader and taps menu item 0. open
 * builds the reader for a fixed book, either with a local file or from the server. engine reads
 * the shadow of the last TextToSpeech instance, so spoken text, stop and shutdown are checked on
 * whichever engine the player created. tearDown destroys the reader, resets the server and clears
 * TtsPlayer's current voice, since that singleton would otherwise keep a voice from one test to
 * the next.
 */
package com.android.zhuishushenqi.module.tts.view;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.TOC;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.chapter;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.sys.ctsttxs.R;
import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.module.baseweb.view.ZssqWebActivity;
import com.android.zhuishushenqi.module.localbook.shelf.CommonUtils;
import com.android.zhuishushenqi.tts.download.TtsPlayer;
import com.android.zhuishushenqi.tts.state.TtsStateHelper;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.StoragePaths;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.model.tts.CurrentTtsStateModel;
import com.sollalix.zhuishushenqi.model.tts.TtsVoiceModel;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderUtils;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.sollalix.zhuishushenqi.ui.common.prefs.PreferenceHelper;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** The reader's TTS mode: the access check, the speaking panel and its voice list. */
@RunWith(RobolectricTestRunner.class)
public class SpeakingViewTest {
    /**
     * An available, free TTS state in the server's answer shape. Tests either serve it or cache it
     * directly, and the panel shows its expiry string.
     */
    private static final String FREE_STATE = "{\"ok\":true,\"state\":{\"available\":true,\"isFree\":true,\"expire\":\"2027-01-01\"}}";
    private ActivityController<ReaderNewActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ReaderServer.reset();
        // TtsPlayer is a process-wide singleton; without clearing this field, a voice chosen in
        // one test would still be current in the next.
        ReflectionHelpers.setField(TtsPlayer.getInstance(), "currentVoice", null);
    }

    /** Opens a signed-in reader on a local book of the text; with a free TTS state it enters TTS mode. */
    private ReaderNewActivity openTts(String text, String state) throws Exception {
        serve();
        ReaderServer.login();
        // Marks the recommended-voice list as already shown, so the reader takes the path where
        // that list was shown before.
        PreferenceHelper.getInstance().putBoolean("has_show_recommend_voice_list", true);
        if (state != null) {
            // The key ends in the signed-in user's id, U1, so the cached state belongs to that
            // user; with a null state nothing is cached and the reader finds no TTS access.
            CacheUtils.saveObject("tts_state_key_U1", new Gson().fromJson(state, CurrentTtsStateModel.class));
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each line of the text becomes a separate utterance, as the spoken-text assertions
            // show.
            out.write(text.getBytes("UTF-8"));
        }
        ReaderNewActivity reader = open(file.getPath());
        // Menu item 0 enters TTS mode when access exists, and otherwise shows the become-VIP
        // dialog.
        shadowOf(reader).clickMenuItem(0);
        return reader;
    }

    private ReaderNewActivity open(String localPath) {
        ReaderIntentBookInfo book = new ReaderIntentBookInfo();
        book.bookId = "b1";
        book.bookTitle = "书一";
        book.tocId = "toc1";
        // With the local-path extra set, the reader loads that file; with null, it fetches the TOC
        // and chapters, as the first test serves them.
        controller = Robolectric.buildActivity(ReaderNewActivity.class,
                ReaderNewActivity.createIntent(RuntimeEnvironment.getApplication(), book, 0)
                        .putExtra(ReaderNewActivity.EXTRA_LOCAL_PATH, localPath)).setup();
        return controller.get();
    }

    private static ShadowTextToSpeech engine() {
        // Only the most recently created engine is visible, so after a restart the checks apply to
        // the newest engine.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void theReaderFetchesTheUsersTtsStateAndTtsModeShowsItsExpiry() throws Exception {
        serve("/btoc/toc1", TOC, "c%2F1", chapter("正文一"), "/first-chapter", chapter("正文一"), "/charge/voice/state", FREE_STATE);
        ReaderServer.login();
        PreferenceHelper.getInstance().putBoolean("has_show_recommend_voice_list", true);
        ReaderNewActivity reader = open(null);
        String path = ReaderServer.request("/charge/voice/state").getPath();
        // The state request must carry both the token and the app=free query parameter.
        assertTrue(path, path.contains("token=T1") && path.contains("app=free"));
        // The fetched state is cached under the user's key asynchronously, so TTS mode is entered
        // only after the cache holds it.
        await(() -> CacheUtils.readObject("tts_state_key_U1") != null);

        shadowOf(reader).clickMenuItem(0);
        assertTrue(reader.isTtsMode);
        assertEquals(View.VISIBLE, reader.speakingView.findViewById(R.id.ll_tts_voice_auth_container).getVisibility());
        assertEquals("截止至 2027-01-01 到期", ((TextView) reader.speakingView.findViewById(R.id.auth_date)).getText().toString());

        // Once another user is signed in, U1's cached state no longer applies, and the access type
        // comes back as 2.
        UserSession.getInstance().markLogin(new Gson().fromJson("{\"token\":\"T2\",\"user\":{\"id\":\"U2\"}}", Account.class));
        assertEquals(2, TtsStateHelper.getTtsAccessType(null));
    }

    @Test
    public void withoutTtsAccessTheBecomeVipDialogShowsInstead() throws Exception {
        ReaderNewActivity reader = openTts("正文", null);
        assertFalse(reader.isTtsMode);
        // Without access, the panel is never created, so speakingView stays null.
        assertNull(reader.speakingView);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.speaking_become_vip_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aTapShowsThePanelAndHidingItPausesUntilTheNextTap() throws Exception {
        SpeakingView panel = openTts("第一句\n第二句", FREE_STATE).speakingView;
        // Entering TTS mode starts speaking at once, with one utterance per line of the book.
        assertEquals(Arrays.asList("第一句", "第二句"), engine().getSpokenTextList());
        View root = panel.findViewById(R.id.root);
        // The panel's controls start hidden.
        assertEquals(View.GONE, root.getVisibility());

        panel.performClick();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.count_down_ll).getVisibility());
        panel.performClick();
        assertEquals(View.GONE, root.getVisibility());
        // Hiding the controls stops the engine.
        assertTrue(engine().isStopped());
        panel.performClick();
        assertFalse(engine().isStopped());
        // The next tap resumes speaking from the first line, so the list grows to four: the two
        // earlier utterances plus the same two again.
        assertEquals(4, engine().getSpokenTextList().size());
    }

    @Test
    public void aSpeedSetWhilePlayingIsKeptAndSpokenAt() throws Exception {
        SpeakingView panel = openTts("第一句\n第二句", FREE_STATE).speakingView;
        SeekBar speed = panel.findViewById(R.id.tts_voice_speed);
        // The slider starts at a default of 50.
        assertEquals(50, speed.getProgress());
        speed.setProgress(80);
        // The listener is called by hand because setProgress alone does not fire
        // onStopTrackingTouch, and that callback is what saves the speed.
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        assertEquals(80, ReaderUtils.getTtsSpeed());
        // Index 2 holds the first line again: after the two initial utterances, the speed change
        // restarted speech from the start.
        assertEquals("第一句", engine().getSpokenTextList().get(2));
    }

    @Test
    public void exitStopsSpeakingAndLeavesTtsMode() throws Exception {
        ReaderNewActivity reader = openTts("正文", FREE_STATE);
        assertTrue(TtsPlayer.isPlaying());
        reader.speakingView.findViewById(R.id.tts_exit).performClick();
        assertFalse(TtsPlayer.isPlaying());
        assertFalse(reader.isTtsMode);
        assertNull(reader.speakingView);
        // Exiting shuts the engine down, not just stops it.
        assertTrue(engine().isShutdown());
    }

    @Test
    public void thePanelListsTheDownloadedVoicesAndATapChoosesOrManages() throws Exception {
        TtsVoiceModel first = new TtsVoiceModel("xiaoyan", "小燕", "local");
        TtsVoiceModel second = new TtsVoiceModel("xiaofeng", "小峰", "local");
        // The voices are saved under the downloaded-voices key before the reader opens, so the
        // panel's local list shows these two voices in this order.
        CommonUtils.saveList(new ArrayList<>(Arrays.asList(first, second)), TtsStateHelper.getDownloadedVoiceKey());
        TtsPlayer.getInstance().setVoice(first);
        ReaderNewActivity reader = openTts("正文", FREE_STATE);
        RecyclerView list = reader.speakingView.findViewById(R.id.speaker_list_local);
        assertEquals("小燕", ((TextView) row(list, 0)).getText().toString());
        // The player's current voice is the row shown as selected.
        assertTrue(row(list, 0).isSelected());
        assertFalse(row(list, 1).isSelected());

        row(list, 1).performClick();
        assertEquals(second, TtsPlayer.getInstance().getCurrentVoice());
        assertTrue(row(list, 1).isSelected());
        assertFalse(row(list, 0).isSelected());

        // Tapping the already selected row opens the voice management page instead of choosing
        // that voice again.
        row(list, 1).performClick();
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(ZssqWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StoragePaths.VOICE_MANAGE_URL, next.getStringExtra(ZssqWebActivity.EXTRA_URL));
    }

    private static View row(RecyclerView list, int i) {
        // RecyclerView creates its row views only after measure and layout, so each call lays the
        // list out at a fixed 1080 by 400 before reading child i. Child index matches adapter
        // position only while every row fits in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        return list.getChildAt(i);
    }
}
