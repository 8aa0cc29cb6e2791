/*
 * Rebuilds the shelf tab each time it resumes. Expired special-area books are dropped first, the
 * top view is refreshed through RecommendManager, and the book rows are rebuilt from
 * BookCacheManager's current items. Each row opens ReaderNewActivity with a ReaderIntentBookInfo
 * built from the book's read record, at its recorded chapter. While the shelf is empty, a new
 * RecommendPresenter fetches recommendations, and showEmptyRecommend fills the recommendation area
 * with rows that open each book's info page.
 */
package com.android.zhuishushenqi.module.booksshelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;
import com.android.zhuishushenqi.module.booksshelf.bookcache.BookCacheItem;
import com.android.zhuishushenqi.module.booksshelf.bookcache.BookCacheManager;
import com.android.zhuishushenqi.module.booksshelf.bookcache.RecommendManager;
import com.android.zhuishushenqi.module.booksshelf.recommend.RecommendPresenter;
import com.android.zhuishushenqi.module.booksshelf.sign.BookShelfTabView;
import com.android.zhuishushenqi.module.scenepopup.scene.specialarea.SpecialAreaBookManager;
import com.sollalix.zhuishushenqi.model.bookshelf.BookShelfEmptyRecommendBean;
import com.sollalix.zhuishushenqi.model.bookshelf.BookShelfEmptyRecommendResponse;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.sollalix.zhuishushenqi.ui.bookinfo.activity.NewBookInfoActivity;
import com.sollalix.zhuishushenqi.ui.home.BaseFragment;
import com.zhuishushenqi.R;

import java.util.List;

/**
 * The home screen's shelf tab: the shelf-top recommendation, the shelf's books (a row opens the book
 * in the reader at its recorded chapter) and, while the shelf is empty, the books recommended to it.
 * Special-area books left unread too long leave the shelf first.
 */
public class BookShelfFragment extends BaseFragment implements RecommendPresenter.View {
    private BookShelfTabView topView;
    private LinearLayout books;
    private LinearLayout emptyRecommend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_shelf, container, false);
        topView = view.findViewById(R.id.shelf_top);
        books = view.findViewById(R.id.shelf_books);
        emptyRecommend = view.findViewById(R.id.shelf_empty_recommend);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before getItems is called again below, so the rows come from a fresh read of the
        // shelf after any removal.
        SpecialAreaBookManager.removeExpiredBooks(BookCacheManager.getItems());
        RecommendManager.getInstance().loadRecommend(false, topView);
        RecommendManager.getInstance().resetVideoButton(topView);
        // Rows are rebuilt from scratch on every resume, so changes made elsewhere show up and no
        // row is duplicated.
        books.removeAllViews();
        List<BookCacheItem> shelf = BookCacheManager.getItems();
        for (BookCacheItem item : shelf) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_shelf_recommend, books, false);
            row.setText(item.getTitle());
            // Captured per row, so a click opens that row's book; toReaderBook and getChapter run
            // only when the row is tapped.
            BookReadRecord record = item.getReadRecord();
            row.setOnClickListener(v -> startActivity(ReaderNewActivity.createIntent(getActivity(), toReaderBook(record), record.getChapter())));
            books.addView(row);
        }
        // Cleared on every resume, so the recommendations vanish once the shelf has books and are
        // not doubled when the fetch repeats.
        emptyRecommend.removeAllViews();
        if (shelf.isEmpty()) {
            // A new presenter on each resume; its answer arrives later through showEmptyRecommend.
            new RecommendPresenter(this).loadEmptyRecommend();
        }
    }

    @Override
    public void showEmptyRecommend(BookShelfEmptyRecommendResponse response) {
        // The answer is asynchronous and may arrive after the fragment has left its activity; in
        // that case nothing is drawn.
        if (response == null || !response.isOk() || response.getBooks() == null || !isAdded()) {
            return;
        }
        for (BookShelfEmptyRecommendBean book : response.getBooks()) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_shelf_recommend, emptyRecommend, false);
            row.setText(book.getTitle());
            // Opens the recommended book's info page by its id rather than the reader.
            row.setOnClickListener(v -> startActivity(NewBookInfoActivity.createIntent(getActivity(), book.get_id())));
            emptyRecommend.addView(row);
        }
    }

    /** The shelf book as the reader opens it: its source, as its record holds. */
    private static ReaderIntentBookInfo toReaderBook(BookReadRecord record) {
        // Copies the book id, title, cover, table-of-contents id and source type; the chapter is
        // passed separately to createIntent.
        ReaderIntentBookInfo book = new ReaderIntentBookInfo();
        book.bookId = record.getBookId();
        book.bookTitle = record.getTitle();
        book.coverUrl = record.getFullCover();
        book.tocId = record.getTocId();
        book.mode = record.getSourceType();
        return book;
    }
}
