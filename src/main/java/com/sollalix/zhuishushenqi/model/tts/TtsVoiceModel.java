/*
 * Keeps three strings but bases identity on two of them, so equal voices collapse into one entry
 * in sets and maps even when their nicknames differ.
 */
package com.sollalix.zhuishushenqi.model.tts;

import java.io.Serializable;
import java.util.Objects;

/** A voice of the speech engine: its name, the name shown, and the engine type ("local"). */
public class TtsVoiceModel implements Serializable {
    private String name;
    private String nickname;
    private String engineType;

    /**
     * Leaves all fields null; two voices made this way are equal, as Objects.equals(null, null) is
     * true.
     */
    public TtsVoiceModel() {
    }

    public TtsVoiceModel(String name, String nickname, String engineType) {
        this.name = name;
        this.nickname = nickname;
        this.engineType = engineType;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEngineType() {
        return engineType;
    }

    /** One voice is one name of one engine type, wherever the object was read from. */
    @Override
    public boolean equals(Object o) {
        // The instanceof test lets a DownLoadTtsVoiceModel equal a TtsVoiceModel; ("a", "x",
        // "local") equals ("a", "y", "local").
        return o instanceof TtsVoiceModel && Objects.equals(name, ((TtsVoiceModel) o).name)
                && Objects.equals(engineType, ((TtsVoiceModel) o).engineType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, engineType);
    }
}
