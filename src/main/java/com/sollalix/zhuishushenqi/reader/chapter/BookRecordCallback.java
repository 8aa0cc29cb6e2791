/*
 * Callback for saving a reading record that writes one log line on either outcome, naming the book
 * it was built for.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.util.Logger;

/** Logs whether the server took a book's reading record. */
class BookRecordCallback implements ResponseCallback<Object> {
    private final String bookId;

    BookRecordCallback(ApplicationStateHolder holder, String bookId) {
        this.bookId = bookId;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.info("BookRecord", "record of " + bookId + " saved: " + result);
    }

    @Override
    public void onFailure(HttpError error) {
        // A failure is logged as a warning only; it is neither retried nor shown to the user.
        Logger.warn("BookRecord", "record of " + bookId + " not saved: " + error);
    }
}
