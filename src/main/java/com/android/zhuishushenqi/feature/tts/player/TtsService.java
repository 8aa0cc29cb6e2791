/*
 * Drives one shared TextToSpeech engine, which is created on the first speak and released by stop.
 * Each line is queued as an utterance whose id is its index. onStart can therefore keep index on
 * the line being spoken, and pause, resume and setSpeed requeue from there. onDone watches for the
 * last index and posts the finish event on the main thread.
 */
package com.android.zhuishushenqi.feature.tts.player;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.reader.chapter.ReaderUtils;
import com.sollalix.zhuishushenqi.reader.speech.event.SpeechFinishEvent;
import com.sollalix.zhuishushenqi.reader.txtreader.model.TextLine;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import lib.base.app.AppContext;

/**
 * Speaks lines of text on Android's TextToSpeech, one utterance a line, and knows the line being
 * spoken, so that pause and resume go on from it. Posts SpeechFinishEvent after the last line.
 */
public class TtsService extends UtteranceProgressListener {
    private static final TtsService INSTANCE = new TtsService();
    private TextToSpeech tts;
    private List<TextLine> lines = new ArrayList<>();
    /**
     * Volatile because the engine's progress callbacks write it while pause, resume and setSpeed
     * read it.
     */
    private volatile int index;
    private boolean paused;
    private String voiceName;

    public static TtsService getInstance() {
        return INSTANCE;
    }

    /** Starts speaking the lines from the first one. */
    public void speak(List<TextLine> textLines) {
        if (tts == null) {
            // The voice is applied when the engine reports that it has started, so a name set
            // earlier still takes effect.
            tts = new TextToSpeech(AppContext.getInstance().getContext(), status -> setVoice(voiceName));
            tts.setOnUtteranceProgressListener(this);
        }
        // The caller's list itself is kept, and a null list speaks nothing.
        lines = textLines == null ? new ArrayList<>() : textLines;
        paused = false;
        applySpeed(ReaderUtils.getTtsSpeed());
        speakFrom(0);
    }

    private void speakFrom(int from) {
        index = from;
        for (int i = from; i < lines.size(); i++) {
            // The first line flushes whatever was queued and the rest are added after it, so
            // requeueing replaces the old queue; for example, starting from 3 of 5 lines queues
            // ids "3" and "4".
            tts.speak(lines.get(i).text, i == from ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, String.valueOf(i));
        }
    }

    private void applySpeed(int speed) {
        // Speeds below 10 are raised to 10, and dividing by 50 maps 50 to the normal rate 1.0, 10
        // to 0.2 and 100 to 2.0.
        tts.setSpeechRate(Math.max(speed, 10) / 50f);
    }

    public void pause() {
        paused = true;
        tts.stop();
    }

    public void resume() {
        if (paused) {
            paused = false;
            // Restarts the line that was being spoken from its beginning, because stop dropped the
            // queue.
            speakFrom(index);
        }
    }

    /** Keeps the speed (0 to 100) and speaks the current line again at it, unless paused. */
    public void setSpeed(int speed) {
        PreferenceUtils.putInt(AppContext.getInstance().getContext(), "tts_speed", speed);
        applySpeed(speed);
        if (!paused) {
            speakFrom(index);
        }
    }

    /** Takes the engine's voice of that name, where the engine has one. */
    public void setVoice(String name) {
        voiceName = name;
        if (tts != null && tts.getVoices() != null) {
            for (Voice voice : tts.getVoices()) {
                if (voice.getName().equals(name)) {
                    tts.setVoice(voice);
                }
            }
        }
    }

    /** Ends speaking and lets the engine go. */
    public void stop() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }

    @Override
    public void onStart(String utteranceId) {
        index = Integer.parseInt(utteranceId);
    }

    @Override
    public void onDone(String utteranceId) {
        // Only the last line's id posts the event, and the Handler moves it from the engine's
        // callback thread to the main thread.
        if (Integer.parseInt(utteranceId) == lines.size() - 1) {
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getInstance().post(new SpeechFinishEvent()));
        }
    }

    @Override
    public void onError(String utteranceId) {
    }
}
