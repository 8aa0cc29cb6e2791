/*
 * Carries msg, code and the review flag beside Root's ok flag; all three are read-only.
 */
package com.sollalix.zhuishushenqi.model;

/** The answer to a posted comment; ugcExamine: the content is held for review. */
public class PostCommentResult extends Root {
    private String msg;
    private String code;
    private boolean ugcExamine;

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public boolean isUgcExamine() {
        return ugcExamine;
    }
}
