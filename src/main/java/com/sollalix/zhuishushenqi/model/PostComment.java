/*
 * Holds a comment's id, content and viewType. The int constructor builds a row with only viewType
 * set, for example new PostComment(93) for the no-comments row.
 */
package com.sollalix.zhuishushenqi.model;

/** A comment on a book-help answer; viewType says how a list shows it (93: the "no comments" row). */
public class PostComment {
    private String _id;
    private String content;
    private int viewType;

    public PostComment() {
    }

    public PostComment(int viewType) {
        this.viewType = viewType;
    }

    public String getId() {
        return _id;
    }

    public String getContent() {
        return content;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Lets a list change how an existing comment is shown.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
