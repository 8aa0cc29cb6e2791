/*
 * Keeps the text and link as they were read; content is null rather than empty when the reply has
 * none.
 */
package com.sollalix.zhuishushenqi.model.mixtoc;

/** A chapter from the leidian source: its content and its source link. */
public class LdChapterRoot {
    private String content;
    private String src;

    public String getContent() {
        return content;
    }

    public String getSrc() {
        return src;
    }
}
