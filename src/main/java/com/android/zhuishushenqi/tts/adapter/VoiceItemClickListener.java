/*
 * Handles a tap on a voice row. Tapping the voice TtsPlayer already uses opens the voice manager.
 * Tapping any other voice makes it the player's voice and the list's current one.
 */
package com.android.zhuishushenqi.tts.adapter;

import android.view.View;

import com.android.zhuishushenqi.tts.download.TtsPlayer;
import com.sollalix.zhuishushenqi.model.tts.TtsVoiceModel;

/** A tap on a voice: another voice is chosen; the chosen one opens the voice manager page. */
class VoiceItemClickListener implements View.OnClickListener {
    private final VoiceListAdapter adapter;
    private final TtsVoiceModel voice;

    VoiceItemClickListener(VoiceListAdapter adapter, int position, TtsVoiceModel voice) {
        this.adapter = adapter;
        this.voice = voice;
    }

    @Override
    public void onClick(View view) {
        // Compared with equals against getCurrentVoice, which returns a default voice when none
        // has been chosen.
        if (voice.equals(TtsPlayer.getInstance().getCurrentVoice())) {
            VoiceListAdapter.openVoiceManager(adapter);
        } else {
            // The player is set first, which saves the voice and posts VoiceChangeEvent; then the
            // list is updated to match.
            TtsPlayer.getInstance().setVoice(voice);
            adapter.setCurrentVoice(voice);
        }
    }
}
