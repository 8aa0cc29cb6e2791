/*
 * Callbacks from BookHelpCommentPresenter to an answer's comment page. They deliver the answer
 * detail, comment pages with a total count and whether more remain, and one comment's detail. They
 * also report the outcomes of posting, deleting and liking comments, following the question, and
 * up-voting or deleting the answer.
 */
package com.android.zhuishushenqi.module.bookhelp.view;

import com.android.base.BaseView;
import com.sollalix.zhuishushenqi.model.CommentDetail;
import com.sollalix.zhuishushenqi.model.PostComment;

import java.util.ArrayList;

/** A book-help answer with its comments (BookHelpCommentPresenter). */
public interface BookHelpCommentView extends BaseView {
    void showAnswerDetail(Object detail);

    void showComments(ArrayList<PostComment> comments, int count);

    void updateLoadMore(boolean hasMore, boolean firstLoad);

    void onCommentPosted();

    /**
     * The position names the comment row the request was for, and the flag says whether it
     * succeeded.
     */
    void onCommentDeleted(boolean ok, int position);

    void onCommentLiked(boolean ok, int position);

    void onQuestionAttended(String questionId);

    void onQuestionAttentionCanceled(String questionId);

    void onAnswerUpVoted(boolean ok);

    void onAnswerDeleted(boolean ok);

    void showCommentDetail(CommentDetail detail);
}
