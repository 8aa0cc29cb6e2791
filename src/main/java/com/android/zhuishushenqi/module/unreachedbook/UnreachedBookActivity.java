/*
 * The page for a book the library does not hold. It starts two independent requests on create, one
 * for the book's details and one for a recommendation; either answer may arrive first. Details
 * replace the text and open the disclaimer dialog. A recommendation adds an action that opens the
 * recommended book's page.
 */
package com.android.zhuishushenqi.module.unreachedbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.zhuishushenqi.base.PlainPage;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.model.unreachbook.OptRecommendBook;
import com.sollalix.zhuishushenqi.model.unreachbook.UnreachableBookDetail;
import com.sollalix.zhuishushenqi.ui.bookinfo.activity.NewBookInfoActivity;

/**
 * A book the library does not hold: its details from the book-opt service, shown once the reader
 * agrees to the disclaimer, and a library book recommended instead.
 */
public class UnreachedBookActivity extends PlainPage<UnreachedBookPresenter> implements UnreachedBookView {
    public static Intent createIntent(Context context, String bookId) {
        // The book id travels in the "book_id" extra that onCreate reads back.
        return new Intent(context, UnreachedBookActivity.class).putExtra("book_id", bookId);
    }

    @Override
    protected UnreachedBookPresenter createPresenter() {
        return new UnreachedBookPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("书籍信息");
        // A missing extra passes null as the id.
        presenter.loadBookInfo(getIntent().getStringExtra("book_id"));
        presenter.loadRecommendBook();
    }

    @Override
    public void showError(String message) {
        // The server's message is shown after the fixed prefix.
        text.setText("书籍信息获取失败：" + message);
    }

    @Override
    public void showBookInfo(UnreachableBookDetail.UnreachableBookInfoBean book) {
        text.setText(book.getTitle() + "\n" + book.getAuthor());
        // A new disclaimer dialog opens each time details arrive.
        ProtocolDialog dialog = new ProtocolDialog(this);
        dialog.setBookName(book.getTitle());
        dialog.showDialog();
    }

    @Override
    public void showRecommendBook(OptRecommendBook recommend) {
        // Only the first book is used; RecommendSubscriber calls this only with a non-empty list.
        BookInfo book = recommend.getBooks().get(0);
        action("推荐：" + book.getTitle(), v -> startActivity(NewBookInfoActivity.createIntent(this, book.getId())));
    }
}
