/*
 * Callbacks from BookInfoPresenter to the page that picks the book an answer recommends: loading
 * state, the end of a book-info request, and the reading records to choose from.
 */
package com.android.zhuishushenqi.module.bookhelp.contract;

import com.android.base.BaseView;

import java.util.ArrayList;

/** The book a book-help answer recommends: picked from the shelf or fetched (BookInfoPresenter). */
public interface BookInfoView extends BaseView {
    void showLoading();

    void hideLoading();

    void onBookInfoRequestFinished();

    void showBookRecords(ArrayList records);
}
