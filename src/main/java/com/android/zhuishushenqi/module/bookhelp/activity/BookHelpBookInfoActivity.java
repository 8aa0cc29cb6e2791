/*
 * Lists the shelf's books from the presenter's records and sends the chosen id to
 * presenter.loadBookInfo. The id comes either from a list tap or from a BookSelectEvent sent by
 * the search screen, and the result returns as a BookInfoEvent on the bus. showLoading and
 * onBookInfoRequestFinished bracket each request.
 */
package com.android.zhuishushenqi.module.bookhelp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.android.zhuishushenqi.base.PlainPage;
import com.android.zhuishushenqi.bookhelp.comment.BookInfoPresenter;
import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;
import com.android.zhuishushenqi.module.bookhelp.contract.BookInfoView;
import com.sollalix.zhuishushenqi.event.BookInfoEvent;
import com.sollalix.zhuishushenqi.event.BookSelectEvent;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.newbookhelp.AddBookSearchActivity;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * Picking the book an answer recommends: from the shelf or the add-book search; the picked book's
 * details are fetched.
 */
public class BookHelpBookInfoActivity extends PlainPage<BookInfoPresenter> implements BookInfoView {
    @Override
    protected BookInfoPresenter createPresenter() {
        return new BookInfoPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("选择书籍");
        // Registered here and unregistered in onDestroy; without that pairing the bus would keep
        // delivering events to a destroyed screen.
        EventBus.getInstance().register(this);
        action("搜索书籍", v -> startActivity(new Intent(this, AddBookSearchActivity.class)));
        list.setOnItemClickListener((parent, view, position, id) -> presenter.loadBookInfo(idAt(position)));
        presenter.loadBookRecords(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onBookSelect(BookSelectEvent event) {
        presenter.loadBookInfo(event.getBookId());
    }

    @Subscribe
    public void onBookInfo(BookInfoEvent event) {
        text.setText("已选：" + event.getBookInfo().getTitle());
    }

    @Override
    public void showLoading() {
        // Disabling the list stops a second tap from starting another request before this one
        // ends. hideLoading only restores the title, so the list stays disabled until
        // onBookInfoRequestFinished.
        list.setEnabled(false);
        initTitle("加载中…");
    }

    @Override
    public void hideLoading() {
        initTitle("选择书籍");
    }

    @Override
    public void onBookInfoRequestFinished() {
        list.setEnabled(true);
    }

    @Override
    public void showBookRecords(ArrayList records) {
        clear();
        for (Object item : records) {
            BookReadRecord record = (BookReadRecord) item;
            // Every row needs an id because a tap passes idAt(position) to loadBookInfo. Every
            // item must be a BookReadRecord, or the cast throws.
            if (record.getBookId() != null) {
                add(record.getBookId(), record.getTitle());
            }
        }
    }
}
