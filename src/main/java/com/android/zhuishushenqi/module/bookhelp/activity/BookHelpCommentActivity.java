/*
 * Drives the presenter from button taps and shows its callbacks in a list whose rows pair an id
 * with a label. picked holds the chosen row's index. A whole-list reload, a posted comment and a
 * deletion all clear it, since the row it pointed at may be gone or have moved. The follow and
 * up-vote buttons change only when the presenter reports a result.
 */
package com.android.zhuishushenqi.module.bookhelp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.zhuishushenqi.base.PlainPage;
import com.android.zhuishushenqi.bookhelp.comment.BookHelpCommentPresenter;
import com.android.zhuishushenqi.module.bookhelp.view.BookHelpCommentView;
import com.sollalix.zhuishushenqi.model.CommentDetail;
import com.sollalix.zhuishushenqi.model.PostComment;
import com.sollalix.zhuishushenqi.model.bookhelp.NewbookHelpAnswerDetail;

import java.util.ArrayList;

/**
 * A book-help answer with its comments. Tapping a comment picks it (its thread is fetched): the
 * text is then sent as a reply to it, and like and delete act on it.
 */
public class BookHelpCommentActivity extends PlainPage<BookHelpCommentPresenter> implements BookHelpCommentView {
    private static final String HINT = "写下你的评论";
    private String answerId;
    private String questionId;
    EditText input;
    private Button more;
    private Button follow;
    private Button upVote;
    private boolean followed;
    private boolean loadingMore;
    /**
     * -1 means no row is picked: send then posts a top-level comment, and like and delete do
     * nothing.
     */
    private int picked = -1;

    public static Intent createIntent(Context context, String answerId, String questionId) {
        return new Intent(context, BookHelpCommentActivity.class).putExtra("answer_id", answerId)
                .putExtra("question_id", questionId);
    }

    @Override
    protected BookHelpCommentPresenter createPresenter() {
        return new BookHelpCommentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("回答详情");
        answerId = getIntent().getStringExtra("answer_id");
        questionId = getIntent().getStringExtra("question_id");
        input = new EditText(this);
        input.setHint(HINT);
        actions.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        action("发表", v -> {
            if (picked < 0) {
                presenter.submitComment(answerId, input.getText().toString());
            } else {
                presenter.replyComment(answerId, input.getText().toString(), idAt(picked));
            }
        });
        action("点赞", v -> {
            if (picked >= 0) {
                presenter.likeComment(idAt(picked), picked);
            }
        });
        action("删除", v -> {
            if (picked >= 0) {
                presenter.deleteComment(idAt(picked), picked, false);
            }
        });
        follow = action("关注问题", v -> {
            if (followed) {
                presenter.cancelAttentionQuestion(questionId);
            } else {
                presenter.attentionQuestion(questionId);
            }
        });
        upVote = action("赞同回答", v -> presenter.upVoteAnswer(answerId));
        action("删除回答", v -> presenter.deleteAnswer(answerId));
        more = action("加载更多", v -> {
            // Marks the next showComments batch as a page to append instead of a fresh list.
            loadingMore = true;
            presenter.loadMoreComments(answerId);
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Rows with a null id cannot be picked. Picking fetches the comment's thread, and
            // showCommentDetail turns its content into the hint.
            if (idAt(position) != null) {
                picked = position;
                presenter.loadCommentDetail(idAt(position));
            }
        });
        presenter.setMode(6);
        // The first load runs only after every button exists, since callbacks such as
        // updateLoadMore use more.
        presenter.loadAnswerDetail(answerId);
    }

    @Override
    public void showAnswerDetail(Object detail) {
        NewbookHelpAnswerDetail answer = (NewbookHelpAnswerDetail) detail;
        text.setText(answer.getAnswer() == null ? "" : answer.getAnswer().getContent());
    }

    @Override
    public void showComments(ArrayList<PostComment> comments, int count) {
        // A fresh list, as on the first load, clears the rows, drops the pick and puts the total
        // count in the title; an appended page keeps all three. The flag is reset after every
        // batch, so only the page that follows a load-more tap is appended.
        if (!loadingMore) {
            clear();
            picked = -1;
            initTitle("评论 " + count);
        }
        loadingMore = false;
        for (PostComment comment : comments) {
            // Rows of view type 93 get a fixed no-comments label instead of their content.
            add(comment.getId(), comment.getViewType() == 93 ? "还没有评论" : comment.getContent());
        }
    }

    @Override
    public void updateLoadMore(boolean hasMore, boolean firstLoad) {
        more.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCommentPosted() {
        input.setText("");
        input.setHint(HINT);
        // Clearing the pick makes the next send a new comment, not another reply.
        picked = -1;
    }

    @Override
    public void onCommentDeleted(boolean ok, int position) {
        if (ok) {
            // Removing from ids and rows at the same index keeps the two lists aligned. The pick
            // is dropped because every later row has shifted up by one.
            ids.remove(position);
            rows.remove(rows.getItem(position));
            picked = -1;
        }
    }

    @Override
    public void onCommentLiked(boolean ok, int position) {
        if (ok) {
            // The label is replaced in place by removing it and inserting the marked text at the
            // same position; ids is untouched, so the two lists stay aligned.
            String label = rows.getItem(position);
            rows.remove(label);
            rows.insert(label + "（已赞）", position);
        }
    }

    @Override
    public void onQuestionAttended(String questionId) {
        // followed changes only here and in onQuestionAttentionCanceled, so the next tap sends the
        // opposite of what the server last confirmed.
        followed = true;
        follow.setText("取消关注");
    }

    @Override
    public void onQuestionAttentionCanceled(String questionId) {
        followed = false;
        follow.setText("关注问题");
    }

    @Override
    public void onAnswerUpVoted(boolean ok) {
        // A failed up-vote restores the original label.
        upVote.setText(ok ? "已赞同" : "赞同回答");
    }

    @Override
    public void onAnswerDeleted(boolean ok) {
        if (ok) {
            finish();
        }
    }

    @Override
    public void showCommentDetail(CommentDetail detail) {
        input.setHint("回复：" + detail.getComment().getContent());
    }
}
