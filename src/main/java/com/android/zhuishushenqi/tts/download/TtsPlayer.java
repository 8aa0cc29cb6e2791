/*
 * Drives reading aloud. attach and play hand the text, split into lines, to TtsService in the
 * current voice; stop silences it and takes the reader out of TTS mode. The chosen voice is held
 * in memory and saved through CacheUtils, and getCurrentVoice loads it lazily after a restart. The
 * static playing flag is the session state that release and isPlaying read; only play sets it and
 * only stop clears it.
 */
package com.android.zhuishushenqi.tts.download;

import android.view.ViewGroup;

import com.android.zhuishushenqi.feature.tts.player.TtsService;
import com.android.zhuishushenqi.module.localbook.shelf.CommonUtils;
import com.android.zhuishushenqi.tts.state.TtsStateHelper;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.event.VoiceChangeEvent;
import com.sollalix.zhuishushenqi.model.tts.CurrentTtsStateModel;
import com.sollalix.zhuishushenqi.model.tts.TtsVoiceModel;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.reader.voice.tts.TtsManager;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;
import com.yuanju.txtreader.lib.view.TxtReaderView;

import java.util.ArrayList;

/**
 * The reader's speaking session: reads a chapter's text aloud through TtsService, keeps the chosen
 * voice, and ends the reader's TTS mode when it stops.
 */
public class TtsPlayer {
    private static final TtsPlayer INSTANCE = new TtsPlayer();
    private static final String VOICE_KEY = "tts_current_voice";
    /**
     * Static while the voice and reader are instance fields; the singleton makes the difference
     * moot.
     */
    private static boolean playing;
    private TtsVoiceModel currentVoice;
    /**
     * The reader that started the session, kept so stop can call exitTtsMode on it and then drop
     * the reference.
     */
    private ReaderNewActivity reader;

    public static TtsPlayer getInstance() {
        return INSTANCE;
    }

    /** Whether a session is on (a paused one too). */
    public static boolean isPlaying() {
        return playing;
    }

    /** The reader's page manager is handed over: a reader in TTS mode has its page read aloud. */
    public void attach(ReaderNewActivity activity, TxtReaderView pageManager, ViewGroup readerLayout, boolean ttsMode,
                       ViewGroup readerContainer) {
        // Outside TTS mode nothing starts; of the other arguments, only activity and pageManager's
        // text are read.
        if (ttsMode) {
            play(activity, pageManager.getText().toString());
        }
    }

    /** Ends a session still on. */
    public void release() {
        if (playing) {
            stop();
        }
    }

    /** Speaks the text line by line for the reader in TTS mode. */
    public void play(ReaderNewActivity reader, String text) {
        // The reader is recorded before speaking so a stop during speech reaches it.
        this.reader = reader;
        playing = true;
        // The voice is handed to the engine before the lines are passed to it.
        TtsService.getInstance().setVoice(getCurrentVoice().getName());
        TtsService.getInstance().speak(TtsStateHelper.splitIntoLines(text));
    }

    public void stop() {
        // The flag is cleared first. reader is nulled after exitTtsMode, so a second stop only
        // stops the engine.
        playing = false;
        TtsService.getInstance().stop();
        if (reader != null) {
            reader.exitTtsMode();
            reader = null;
        }
    }

    /** Keeps the voice for later sessions, hands it to the engine and tells the panels. */
    public void setVoice(TtsVoiceModel voice) {
        currentVoice = voice;
        // Saved under VOICE_KEY so getCurrentVoice finds it after a restart.
        CacheUtils.saveObject(VOICE_KEY, voice);
        TtsService.getInstance().setVoice(voice.getName());
        EventBus.getInstance().post(new VoiceChangeEvent(voice));
    }

    /** The chosen voice; until one is chosen, the engine's default voice. */
    public TtsVoiceModel getCurrentVoice() {
        if (currentVoice == null) {
            // The cache is read only while no voice is held; if nothing was saved, the next call
            // reads it again.
            currentVoice = (TtsVoiceModel) CacheUtils.readObject(VOICE_KEY);
        }
        // The default is a new object on each call and is not stored, so it never becomes
        // currentVoice.
        return currentVoice != null ? currentVoice : new TtsVoiceModel("default", "默认", "local");
    }

    /** The signed-in user's cached TTS state. */
    public CurrentTtsStateModel getCurrentState() {
        // The key is per user: tts_state_key_ followed by TtsManager.getUserKey().
        return (CurrentTtsStateModel) CacheUtils.readObject("tts_state_key_" + TtsManager.getUserKey());
    }

    /** The voices the user has downloaded. */
    public ArrayList<TtsVoiceModel> getVoiceList() {
        // Loaded through CommonUtils from the key TtsStateHelper gives for downloaded voices.
        return CommonUtils.loadList(TtsStateHelper.getDownloadedVoiceKey());
    }
}
