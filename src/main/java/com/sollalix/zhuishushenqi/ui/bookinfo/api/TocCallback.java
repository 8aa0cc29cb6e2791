/*
 * Takes the raw response text, parses it with Gson into a list of TocSummary and passes the list
 * to the page's callback. A parse error is turned into a failure, so the page sees exactly one
 * callback per response.
 */
package com.sollalix.zhuishushenqi.ui.bookinfo.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;
import com.sollalix.zhuishushenqi.httputils.HttpError;
import com.sollalix.zhuishushenqi.model.TocSummary;
import com.sollalix.zhuishushenqi.ui.bookinfo.BookCallback;

import java.util.List;

/** Reads the table-of-contents summary (a JSON list of sources) and hands it on to the detail page. */
class TocCallback implements ResponseCallback<String> {
    private final BookCallback<List<TocSummary>> callback;

    TocCallback(BookCallback<List<TocSummary>> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String body) {
        List<TocSummary> summaries;
        try {
            // The anonymous TypeToken subclass keeps the List<TocSummary> element type, which a
            // plain List.class would lose. Gson returns null for a null body, and that null is
            // passed on as a success.
            summaries = new Gson().fromJson(body, new TypeToken<List<TocSummary>>() {
            }.getType());
        } catch (RuntimeException e) {
            // The response itself arrived, so a parse failure is reported with code "200" and the
            // parser's message.
            callback.onGetDataFail(new HttpError("200", e.getMessage()));
            return;
        }
        callback.onGetDataSuccess(summaries);
    }

    @Override
    public void onFailure(HttpError error) {
        callback.onGetDataFail(error);
    }
}
