/*
 * Handles a later page for BookTagListActivity: it first clears the loading flag and hides the
 * footer, then appends the books and decides whether more pages exist.
 */
package com.sollalix.zhuishushenqi.ui;

import android.view.View;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.SearchResultRoot;

/**
 * A further page of the tag list: appends its books; a page short of 50 is the last. A failed page
 * is asked for again when the list is scrolled back to its end.
 */
class BookTagPageCallback implements ResponseCallback<SearchResultRoot> {
    private final BookTagListActivity activity;

    BookTagPageCallback(BookTagListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SearchResultRoot root) {
        // Reset before any early return, so another page can be requested.
        activity.loading = false;
        activity.loadingView.setVisibility(View.GONE);
        // Returns with the load-more listener still in place, so scrolling to the end again
        // retries.
        if (root == null || !root.isOk()) {
            return;
        }
        int count = root.getBooks() != null ? root.getBooks().size() : 0;
        if (count > 0) {
            activity.books.addAll(root.getBooks());
            activity.adapter.notifyDataSetChanged();
        }
        // e.g. 50 books keeps loading on, while 12 or 0 ends it.
        if (count < 50) {
            activity.listView.setOnLoadMoreListener(null);
        }
    }

    @Override
    public void onFailure(HttpError error) {
        // A failure takes the null path: loading reset, footer hidden, listener kept.
        onSuccess(null);
    }
}
