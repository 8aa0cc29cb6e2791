/*
 * Builds the detail screen in code and reads the book id from the intent. It starts the page
 * config load and then the book request, with itself as the callback. A good result fills the
 * views and shows the read button. A banned book or a failed request instead shows a message and
 * the button that looks the book up outside the library. The read button turns the stored book
 * into a ReaderIntentBookInfo only when it is tapped.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zhuishushenqi.module.bookhelp.activity.BookHelpQuestionActivity;
import com.android.zhuishushenqi.module.unreachedbook.UnreachedBookActivity;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;
import com.sollalix.zhuishushenqi.reader.txtreader.model.ReaderIntentBookInfo;
import com.sollalix.zhuishushenqi.ui.BaseActivity;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookCallback;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookInfoService;
import com.sollalix.zhuishushenqi.ui.bookinfo.api.BookApi;

/**
 * The book detail page: the book's title, author and intro (the intro as the page config's
 * "bookdata" module allows), and the button that opens it in the reader. A banned book is not
 * opened.
 */
public class NewBookInfoActivity extends BaseActivity implements BookCallback<BookInfo> {
    /**
     * Key written by createIntent and read back in onCreate, once for the help and outside-lookup
     * buttons and once for the request.
     */
    public static final String EXTRA_BOOK_ID = "book_id";
    private TextView titleView;
    private TextView authorView;
    private TextView introView;
    private Button readButton;
    private Button unreachedButton;
    /**
     * Stays null until a book that is not banned arrives. The read button is visible only after
     * that, so its click always finds a book here.
     */
    private BookInfo book;

    public static Intent createIntent(Context context, String bookId) {
        return new Intent(context, NewBookInfoActivity.class).putExtra(EXTRA_BOOK_ID, bookId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        authorView = new TextView(this);
        introView = new TextView(this);
        readButton = new Button(this);
        readButton.setText("开始阅读");
        // Hidden until onGetDataSuccess accepts a book, so the reader cannot be opened before
        // there is anything to open.
        readButton.setVisibility(View.GONE);
        // toReaderBook runs at click time on the stored book, not when the listener is set,
        // because the book is still null at this point.
        readButton.setOnClickListener(v -> startActivity(ReaderNewActivity.createIntent(this, toReaderBook(book), 0)));
        layout.addView(titleView);
        layout.addView(authorView);
        layout.addView(introView);
        layout.addView(readButton);
        // Captured by the help and outside-lookup listeners; it is null if the caller put no
        // extra.
        String bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        Button bookHelpButton = new Button(this);
        bookHelpButton.setText("书荒互助");
        bookHelpButton.setOnClickListener(v -> startActivity(BookHelpQuestionActivity.createIntent(this, bookId)));
        layout.addView(bookHelpButton);
        // A book the library cannot give is looked up outside it.
        unreachedButton = new Button(this);
        unreachedButton.setText("站外书籍信息");
        // Shown only on a banned book or a failed request.
        unreachedButton.setVisibility(View.GONE);
        unreachedButton.setOnClickListener(v -> startActivity(UnreachedBookActivity.createIntent(this, bookId)));
        layout.addView(unreachedButton);
        setContentView(layout);
        initTitle("书籍详情");
        // Started before the book request, because onGetDataSuccess reads the view config to
        // decide whether the intro shows.
        BookInfoService.getInstance().loadDetailConfig();
        BookApi.loadBookInfo(getIntent().getStringExtra(EXTRA_BOOK_ID), this);
    }

    @Override
    public void onGetDataSuccess(BookInfo info) {
        // A banned book is never stored and the read button stays hidden, so it cannot reach the
        // reader from here.
        if (BookApi.isBookBanned(info)) {
            titleView.setText("本书暂不提供阅读");
            unreachedButton.setVisibility(View.VISIBLE);
            return;
        }
        book = info;
        titleView.setText(info.getTitle());
        authorView.setText(info.getAuthor());
        introView.setText(info.getLongIntro());
        // The intro is filled either way but only visible when the view config shows the
        // "bookdata" module.
        introView.setVisibility(BookInfoService.getInstance().getViewConfig().isShown("bookdata") ? View.VISIBLE : View.GONE);
        readButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetDataFail(HttpError error) {
        // The failure's message takes the title's place.
        titleView.setText(error.getMessage());
        unreachedButton.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the fields the reader needs from the book; the monthly flag goes into bookIsMonthly
     * and the chapter count into bookChapterCount.
     */
    private static ReaderIntentBookInfo toReaderBook(BookInfo info) {
        ReaderIntentBookInfo book = new ReaderIntentBookInfo();
        book.bookId = info.getId();
        book.bookTitle = info.getTitle();
        book.author = info.getAuthor();
        book.coverUrl = info.getCover();
        book.minorCate = info.getMinorCate();
        book.allowVoucher = info.isAllowVoucher();
        book.bookIsMonthly = info.isAllowMonthly();
        book.bookChapterCount = info.getChaptersCount();
        return book;
    }
}
