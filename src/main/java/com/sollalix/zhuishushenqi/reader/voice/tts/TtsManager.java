package com.sollalix.zhuishushenqi.reader.voice.tts;

import com.sollalix.zhuishushenqi.util.AppUtils;

/** The text-to-speech account: the token its requests use, and whose cached state applies. */
public class TtsManager {
    private static String token;

    public static void setToken(String token) {
        TtsManager.token = token;
    }

    /** The user whose TTS state is cached: the signed-in user. */
    public static String getUserKey() {
        return AppUtils.getUserId();
    }
}
