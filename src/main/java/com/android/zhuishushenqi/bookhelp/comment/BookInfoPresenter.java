/*
 * Serves the book-info screen by loading book details and listing shelf records. loadBookInfo
 * shows a loading state, works out the update time of the local read record, and sends it with the
 * request. A non-null reply is posted on the app EventBus as a BookInfoEvent rather than handed to
 * the view; the view only learns that the request finished. loadBookRecords runs synchronously
 * over the shelves from a BookShelfLoader and passes the records of type-0 entries to the view.
 */
package com.android.zhuishushenqi.bookhelp.comment;

import android.content.Context;

import com.android.base.BaseCallback;
import com.android.zhuishushenqi.api.BookInfoApiHelper;
import com.android.zhuishushenqi.base.BasePresenter;
import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;
import com.android.zhuishushenqi.model.http.api.BookInfoApis;
import com.android.zhuishushenqi.model.http.response.NormalSubscriber;
import com.android.zhuishushenqi.module.bookhelp.contract.BookInfoView;
import com.android.zhuishushenqi.rx.RxTransformers;
import com.sollalix.zhuishushenqi.event.BookInfoEvent;
import com.sollalix.zhuishushenqi.event.EventBus;
import com.sollalix.zhuishushenqi.model.BookInfo;
import com.sollalix.zhuishushenqi.model.BookShelf;
import com.sollalix.zhuishushenqi.util.AppUtils;
import com.sollalix.zhuishushenqi.util.PreferenceUtils;
import com.sollalix.zhuishushenqi.util.shelf.BookShelfLoader;
import com.zhuishu.encrypt.sdk.EncryptSdk;

import java.util.ArrayList;
import java.util.Iterator;

public class BookInfoPresenter extends BasePresenter<BookInfoView> implements BaseCallback {
    public void loadBookInfo(String bookID) {
        if (this.view != null) {
            ((BookInfoView) this.view).showLoading();
        }
        BookInfoApis api = BookInfoApiHelper.getInstance().getApi();
        // The value from EncryptSdk.getThirdToken is sent as the first argument of getBookInfo.
        String encryptKey = EncryptSdk.getThirdToken();
        // update time of the local read record, empty if it cannot be read
        String updated;
        // A stored record gives its update time in milliseconds; no record gives "0", and a
        // negative time is clamped to "0". Any exception during the lookup gives "" instead, such
        // as a null from getUpdated. For example, a record updated at 1500 ms sends "1500".
        try {
            BookReadRecord record = BookReadRecordHelper.getInstance().get(bookID);
            long time;
            if (record != null) {
                time = record.getUpdated().getTime();
            } else {
                time = 0L;
            }
            updated = String.valueOf(time >= 0L ? time : 0L);
        } catch (Exception e) {
            e.printStackTrace();
            updated = "";
        }
        api.getBookInfo(encryptKey, bookID, updated, AppUtils.getToken(), true, "com.android.sys.ctsttxs").compose(RxTransformers.bindLifecycle(this.view)).compose(RxTransformers.applySchedulers()).subscribe(new NormalSubscriber() {
            @Override
            public void onError(NormalSubscriber.ErrorType errorType, String str) {
                PreferenceUtils.showToast(str);
                if (BookInfoPresenter.this.view != null) {
                    ((BookInfoView) BookInfoPresenter.this.view).hideLoading();
                    ((BookInfoView) BookInfoPresenter.this.view).onBookInfoRequestFinished();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                BookInfo bookInfo = (BookInfo) obj;
                // Whether or not the body was null, the view's loading state is hidden and
                // onBookInfoRequestFinished runs, provided the view is attached.
                if (bookInfo != null) {
                    EventBus.getInstance().post(new BookInfoEvent(bookInfo));
                } else {
                    PreferenceUtils.showToast("书籍信息获取失败");
                }
                if (BookInfoPresenter.this.view != null) {
                    ((BookInfoView) BookInfoPresenter.this.view).hideLoading();
                    ((BookInfoView) BookInfoPresenter.this.view).onBookInfoRequestFinished();
                }
            }
        });
    }

    public void loadBookRecords(Context context) {
        BookShelfLoader shelfLoader = new BookShelfLoader(context);
        ArrayList arrayList = new ArrayList();
        // The inner do-while skips every shelf whose getType is not 0. The outer loop adds each
        // remaining shelf's record. When the iterator runs out, the collected list is shown, and
        // it is empty if no shelf matched.
        Iterator it = shelfLoader.getBookShelves().iterator();
        while (true) {
            BookShelf bookShelf;
            do {
                if (!it.hasNext()) {
                    if (this.view != null) {
                        ((BookInfoView) this.view).showBookRecords(arrayList);
                    }
                    return;
                }
                bookShelf = (BookShelf) it.next();
            } while (bookShelf.getType() != 0);
            arrayList.add(bookShelf.getBookRecord());
        }
    }
}
