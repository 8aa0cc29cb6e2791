/*
 * Carries a success flag and one ChapterInfo page of comments; unlike most answers here it does
 * not extend Root and has no ok flag.
 */
package com.sollalix.zhuishushenqi.model;

/** The comments of one chapter. */
public class ChapterCommentBean {
    private boolean success;
    private ChapterInfo info;

    public boolean isSucess() {
        return success;
    }

    public ChapterInfo getInfo() {
        return info;
    }

    /** One page of a chapter's comments. No field of it is read yet. */
    public static class ChapterInfo {
    }
}
