/*
 * Exposes imageValue and two flags through getters only. Both flags default to false, so
 * imageValue counts as a URL unless isBase64 is set.
 */
package com.sollalix.zhuishushenqi.model.baseweb;

/** An image a web page asks to save: Base64 data or a URL, and whether WeChat opens afterwards. */
public class SaveImageEntity {
    private String imageValue;
    private boolean isBase64;
    private boolean isJumpToWeChat;

    public String getImageValue() {
        return imageValue;
    }

    public boolean isBase64() {
        return isBase64;
    }

    public boolean isJumpToWeChat() {
        return isJumpToWeChat;
    }
}
