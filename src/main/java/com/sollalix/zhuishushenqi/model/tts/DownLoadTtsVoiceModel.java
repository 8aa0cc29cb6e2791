/*
 * Extends TtsVoiceModel, whose equals and hashCode use only name and engineType, so a voice pack
 * equals the plain voice of the same name whatever its url or download state.
 */
package com.sollalix.zhuishushenqi.model.tts;

/** A recommended voice pack: its icon, field, pack URL and local download state (97 downloaded, 98 downloading, 99 not). */
public class DownLoadTtsVoiceModel extends TtsVoiceModel {
    private String smallIcon;
    private String field;
    private String url;
    private int downLoadState;

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getField() {
        return field;
    }

    public String getUrl() {
        return url;
    }

    public int getDownLoadState() {
        return downLoadState;
    }

    public void setDownLoadState(int downLoadState) {
        this.downLoadState = downLoadState;
    }
}
