/*
 * The top of the shelf, whose inflated layout supplies a recommendation text and a video button,
 * looked up once inflation finishes. The show methods set the text and make it visible.
 * hideRecommend takes the text out of the layout, while clearRecommend blanks it but keeps its
 * visibility. The countdown, handler and runnable are public so that other code can drive the
 * video button on the main thread.
 */
package com.android.zhuishushenqi.module.booksshelf.sign;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollalix.zhuishushenqi.model.BookShelfTopRecommendBookResponse;
import com.sollalix.zhuishushenqi.model.bookshelf.BookShelfEmptyRecommendBean;
import com.zhuishushenqi.R;

/** The top of the shelf: the recommended activity or book, and the reward-video button. */
public class BookShelfTabView extends LinearLayout {
    public int videoCountdown;
    /**
     * Bound to the main looper, so runnables posted here may touch the views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable videoRunnable;
    private TextView recommendView;
    public TextView videoButton;

    public BookShelfTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recommendView = findViewById(R.id.shelf_recommend);
        // Looked up here rather than in the constructor, because the child views exist only after
        // inflation; the show and hide methods need them.
        videoButton = findViewById(R.id.shelf_video_button);
    }

    public void hideRecommend() {
        recommendView.setVisibility(View.GONE);
    }

    public void showRecommendImage(BookShelfTopRecommendBookResponse.RecommendActivityBean activity) {
        recommendView.setText(activity.getTitle());
        recommendView.setVisibility(View.VISIBLE);
    }

    public void showRecommendBook(BookShelfEmptyRecommendBean book) {
        recommendView.setText(book.getTitle());
        recommendView.setVisibility(View.VISIBLE);
    }

    public void clearRecommend() {
        recommendView.setText(null);
    }
}
