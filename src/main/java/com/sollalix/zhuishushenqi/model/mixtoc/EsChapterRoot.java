/*
 * Neither field has a setter; success stays false and content stays null when the reply lacks
 * them.
 */
package com.sollalix.zhuishushenqi.model.mixtoc;

/** A chapter from the easou source: {"success": true, "content": "..."}. */
public class EsChapterRoot {
    private boolean success;
    private String content;

    public boolean isSuccess() {
        return success;
    }

    public String getContent() {
        return content;
    }
}
