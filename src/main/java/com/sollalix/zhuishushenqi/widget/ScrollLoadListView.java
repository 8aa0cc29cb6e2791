/*
 * Registers itself as its own scroll listener and calls onLoadMore once each time the last row
 * comes into view. atEnd stores the previous callback's answer, so only a change into the end
 * state fires.
 */
package com.sollalix.zhuishushenqi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for more each time its last row comes into view (not again while
 * it stays there, so a failed load is retried by scrolling back to the end).
 */
public class ScrollLoadListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private boolean atEnd;

    public ScrollLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ListView holds one scroll listener, so calling setOnScrollListener elsewhere would
        // replace this one and stop the loading.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 10 with 5 visible out of 15 reaches the end. An empty list is never
        // at the end, so it never asks for more.
        boolean end = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (end && !atEnd && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
        // Updated on every callback, so leaving the end and coming back fires again.
        atEnd = end;
    }
}
