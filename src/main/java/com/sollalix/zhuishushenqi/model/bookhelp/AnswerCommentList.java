/*
 * getComments returns the array itself, and getNext returns the cursor string, which is null if
 * the answer omits it.
 */
package com.sollalix.zhuishushenqi.model.bookhelp;

import com.sollalix.zhuishushenqi.model.PostComment;
import com.sollalix.zhuishushenqi.model.Root;

/** A page of an answer's comments; next is the cursor of the following page, empty at the end. */
public class AnswerCommentList extends Root {
    private PostComment[] comments;
    private String next;

    public PostComment[] getComments() {
        return comments;
    }

    public String getNext() {
        return next;
    }
}
