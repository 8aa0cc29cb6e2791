/*
 * run() writes the read records on whatever thread runs it, then posts the steps that touch the
 * dialog, the event bus and navigation to the main thread.
 */
package com.sollalix.zhuishushenqi.ui;

import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.event.BookSyncEvent;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.model.NewUserRecommendBookModel;
import com.sollalix.zhuishushenqi.ui.home.HomeActivity;

import java.util.ArrayList;

/**
 * Puts the chosen books on the shelf, then closes the progress dialog, asks for a shelf sync and
 * opens the home screen on the shelf tab.
 */
class AddBooksTask implements Runnable {
    private final UserPreferenceBookActivity activity;
    private final ArrayList<NewUserRecommendBookModel.RecommendBook> books;

    AddBooksTask(UserPreferenceBookActivity activity, ArrayList<NewUserRecommendBookModel.RecommendBook> books) {
        this.activity = activity;
        this.books = books;
    }

    @Override
    public void run() {
        for (NewUserRecommendBookModel.RecommendBook book : books) {
            // One record per book, from its id and title; an empty list writes none and still
            // leads home.
            BookReadRecordHelper.getInstance().create(book.get_id(), book.getTitle());
        }
        // Dismissing the dialog and starting activities touch the UI, so they run on the UI thread
        // after every record is written.
        activity.runOnUiThread(() -> {
            activity.progressDialog.dismiss();
            BusProvider.getInstance().post(new BookSyncEvent());
            // Tab index 0 selects the shelf tab.
            activity.startActivity(HomeActivity.createIntent(activity).putExtra("home_tab_index", 0));
            // Finishing removes the preference screen, so back does not return to it.
            activity.finish();
        });
    }
}
