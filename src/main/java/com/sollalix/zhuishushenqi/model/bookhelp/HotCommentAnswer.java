/*
 * Holds the comments as a PostComment array, returned as is; it is null when the answer has none.
 */
package com.sollalix.zhuishushenqi.model.bookhelp;

import com.sollalix.zhuishushenqi.model.PostComment;
import com.sollalix.zhuishushenqi.model.Root;

/** The hot (best) comments of a book-help answer. */
public class HotCommentAnswer extends Root {
    private PostComment[] comments;

    public PostComment[] getComments() {
        return comments;
    }
}
