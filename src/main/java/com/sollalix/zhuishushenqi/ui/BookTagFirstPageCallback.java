/*
 * Handles the first-page reply for BookTagListActivity, writing into its shared books list and
 * adapter and choosing which loading state shows.
 */
package com.sollalix.zhuishushenqi.ui;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.SearchResultRoot;

/** The tag list's first page: shows the books, and lets a full page of 50 load more on scrolling. */
class BookTagFirstPageCallback implements ResponseCallback<SearchResultRoot> {
    private final BookTagListActivity activity;

    BookTagFirstPageCallback(BookTagListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SearchResultRoot root) {
        // A null body or one that is not ok counts as an error, the same as a failed request.
        if (root == null || !root.isOk()) {
            activity.showError();
        } else if (cn.jzvd.Utils.isEmpty(root.getBooks())) {
            activity.showEmpty();
        } else {
            // Cleared first so a reload replaces the list instead of doubling it.
            activity.books.clear();
            activity.books.addAll(root.getBooks());
            activity.adapter.notifyDataSetChanged();
            activity.showContent();
            // Only a full page may have more; e.g. 37 books sets no load-more listener, so
            // scrolling ends there.
            if (root.getBooks().size() >= 50) {
                activity.listView.setOnLoadMoreListener(activity.loadMoreListener);
            }
        }
    }

    @Override
    public void onFailure(HttpError error) {
        activity.showError();
    }
}
