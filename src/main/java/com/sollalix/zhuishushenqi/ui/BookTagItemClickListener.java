/*
 * Maps a tapped list position to the activity's books list and hands the book and position to
 * BookTagListActivity.openBookInfo.
 */
package com.sollalix.zhuishushenqi.ui;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a book of the tag list opens its page; the loading footer is not a book. */
class BookTagItemClickListener implements AdapterView.OnItemClickListener {
    private final BookTagListActivity activity;

    BookTagItemClickListener(BookTagListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past books.size() belong to the footer; e.g. with 50 books, position 50
        // is ignored.
        if (position < activity.books.size()) {
            BookTagListActivity.openBookInfo(activity, activity.books.get(position), position);
        }
    }
}
