/*
 * Wraps a single PostComment beside Root's ok flag; getComment returns null if none was set.
 */
package com.sollalix.zhuishushenqi.model;

/** One comment thread ("floor") of a book-help answer. */
public class CommentDetail extends Root {
    private PostComment comment;

    public PostComment getComment() {
        return comment;
    }
}
