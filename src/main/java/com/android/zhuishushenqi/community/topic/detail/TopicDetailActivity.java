/*
 * Shows one community topic with its action buttons, leaving every network call to
 * TopicDetailPresenter and taking the results back through the TopicView callbacks. onCreate reads
 * the topic id from the Intent that createIntent builds and creates the buttons. It then asks the
 * presenter to load the topic and to record a view. The collected and praised flags decide whether
 * a tap collects or uncollects, praises or unpraises. Only the success callbacks change those
 * flags, so each button follows what the server accepted.
 */
package com.android.zhuishushenqi.community.topic.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.zhuishushenqi.base.PlainPage;
import com.android.zhuishushenqi.community.topic.action.TopicActions;
import com.android.zhuishushenqi.community.topic.detail.contract.TopicView;
import com.android.zhuishushenqi.community.topic.presenter.TopicDetailPresenter;
import com.sollalix.zhuishushenqi.model.starcircle.TopicDetailBean;
import com.sollalix.zhuishushenqi.model.starcircle.TopicResult;
import com.sollalix.zhuishushenqi.util.AddBookListener;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.view.ShareDialog;

/**
 * A community topic (an article or a video): follow its author, collect, praise, share, report
 * (under "more") and put the book it is about on the shelf.
 */
public class TopicDetailActivity extends PlainPage<TopicDetailPresenter> implements TopicView {
    private String topicId;
    private Button follow;
    private Button collect;
    private Button praise;
    private Button addBook;
    private boolean collected;
    private boolean praised;

    /**
     * The extra key must match the one onCreate reads back.
     */
    public static Intent createIntent(Context context, String topicId) {
        return new Intent(context, TopicDetailActivity.class).putExtra("topic_id", topicId);
    }

    @Override
    protected TopicDetailPresenter createPresenter() {
        return new TopicDetailPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("帖子详情");
        // getStringExtra gives null when the Intent has no such extra, and that value goes to
        // every presenter call as it is.
        topicId = getIntent().getStringExtra("topic_id");
        follow = action("关注作者", v -> presenter.subscribeCriticUser(presenter.getAuthorId()));
        collect = action("收藏", v -> {
            if (collected) {
                presenter.uncollectTopic(topicId);
            } else {
                presenter.collectTopic(topicId);
            }
        });
        praise = action("点赞", v -> {
            if (praised) {
                presenter.unpraiseTopic(topicId);
            } else {
                presenter.praiseTopic(topicId);
            }
        });
        // The share type picked in the dialog is passed to TopicActions.shareTopic together with
        // the presenter's topic detail.
        action("分享", v -> new ShareDialog(this, type -> TopicActions.shareTopic(this, type, presenter.getTopicDetail()))
                .build().show());
        action("更多", v -> TopicActions.showMoreMenu(this, v, topicId));
        addBook = action("加入书架", v -> TopicActions.addToBookshelf(this,
                presenter.getTopicDetail().getData().getBook(), new AddBookListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // After a successful add the button is disabled so the same book cannot be
                        // added again, while a failure leaves it as it was.
                        addBook.setEnabled(false);
                    }

                    @Override
                    public void onFailure(Object error) {
                    }
                }));
        // Hidden until showTopicDetail sees whether the topic names a book.
        addBook.setVisibility(View.GONE);
        // Both requests are started here, and the view is recorded whatever the load's outcome.
        presenter.loadTopicDetail(topicId);
        presenter.recordTopicView(topicId);
    }

    @Override
    public void setLoadState(int state) {
        // Only state 2 (failed) changes the screen; other states leave the text as it is.
        if (state == 2) {
            text.setText("加载失败");
        }
    }

    @Override
    public void showTopicDetail(TopicDetailBean topic) {
        text.setText(topic.getData().getTitle() + "\n" + topic.getData().getDescription());
        // A topic with no book keeps the add-to-shelf button hidden.
        addBook.setVisibility(topic.getData().getBook() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showVideo(TopicDetailBean.DataBean data) {
        // Appends to the text, so a later showTopicDetail would replace the video line.
        text.append("\n视频：" + data.getVideo());
    }

    @Override
    public void onSubscribeResult(TopicResult result) {
        // On failure the follow button keeps its text and the server's message is shown instead.
        if (result.isOk()) {
            follow.setText("已关注");
        } else {
            showToast(result.getMsg());
        }
    }

    @Override
    public void showToast(String message) {
        PreferenceUtils.showMessage(message);
    }

    @Override
    public void showToastRes(int messageRes) {
        showToast(getString(messageRes));
    }

    @Override
    public void onCollectSuccess(TopicResult result) {
        collected = true;
        collect.setText("取消收藏");
    }

    @Override
    public void onUncollectSuccess(TopicResult result) {
        collected = false;
        collect.setText("收藏");
    }

    @Override
    public void onPraiseSuccess(TopicResult result) {
        praised = true;
        praise.setText("取消点赞");
    }

    @Override
    public void onUnpraiseSuccess(TopicResult result) {
        praised = false;
        praise.setText("点赞");
    }

    @Override
    public void onShareSuccess(TopicResult result) {
        showToast("分享成功");
    }
}
