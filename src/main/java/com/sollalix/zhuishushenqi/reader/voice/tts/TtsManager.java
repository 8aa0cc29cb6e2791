/*
 * Keeps a TTS token and hands it to TtsStateHelper, which fetches and caches the user's state;
 * both members are static, so the whole process shares them.
 */
package com.sollalix.zhuishushenqi.reader.voice.tts;

import com.android.zhuishushenqi.tts.state.TtsStateHelper;

/** The text-to-speech account: the token its requests use, and whose cached state applies. */
public class TtsManager {
    private static String token;

    /** A new token fetches the user's TTS state (TtsStateHelper caches it). */
    public static void setToken(String token) {
        // The token is stored before the state request goes out.
        TtsManager.token = token;
        TtsStateHelper.requestTtsState(token);
    }

    /** The user whose TTS state is cached: the signed-in user, the key TtsStateHelper writes under. */
    public static String getUserKey() {
        // Reads the id straight from TtsStateHelper; nothing is kept here.
        return TtsStateHelper.getCurrentUserId();
    }
}
