/*
 * The chapter's text is split over the blocks of the content array, which is null when the reply
 * has none.
 */
package com.sollalix.zhuishushenqi.model.mixtoc;

/** A chapter from the sogou source: {"content": [{"block": "..."}]}. */
public class SgChapterRoot {
    private Content[] content;

    public Content[] getContent() {
        return content;
    }

    public static class Content {
        private String block;

        public String getBlock() {
            return block;
        }
    }
}
