/*
 * Carries the newly chosen TtsVoiceModel to subscribers in a final field.
 */
package com.sollalix.zhuishushenqi.event;

import com.sollalix.zhuishushenqi.model.tts.TtsVoiceModel;

/** Posted when the speaking voice was changed. */
public class VoiceChangeEvent {
    private final TtsVoiceModel voice;

    public VoiceChangeEvent(TtsVoiceModel voice) {
        this.voice = voice;
    }

    public TtsVoiceModel getVoice() {
        return voice;
    }
}
