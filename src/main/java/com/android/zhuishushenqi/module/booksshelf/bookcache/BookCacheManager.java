/*
 * Gives static access to the shelf as built from BookReadRecordHelper's stored read records.
 * getItems wraps each record in a fresh BookCacheItem on every call. deleteItems removes records
 * by book id and may announce a sync on the event bus, and getBookIds joins the current ids. The
 * shelf-top recommendation activity is saved through CacheUtils under its own key.
 */
package com.android.zhuishushenqi.module.booksshelf.bookcache;

import android.text.TextUtils;

import com.android.zhuishushenqi.model.db.dbhelper.BookReadRecordHelper;
import com.android.zhuishushenqi.model.db.dbmodel.BookReadRecord;
import com.android.zhuishushenqi.model.event.BookSyncEvent;
import com.sollalix.zhuishushenqi.event.BusProvider;
import com.sollalix.zhuishushenqi.model.BookShelfTopRecommendBookResponse;
import com.sollalix.zhuishushenqi.util.cache.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/** The books on the shelf (those read in this run) and the shelf's saved recommendation. */
public class BookCacheManager {
    public static List<BookCacheItem> getItems() {
        // A new list on every call, so changing it does not change the shelf.
        List<BookCacheItem> items = new ArrayList<>();
        for (BookReadRecord record : BookReadRecordHelper.getInstance().getAll()) {
            BookCacheItem item = new BookCacheItem();
            item.setBookRecord(record);
            items.add(item);
        }
        return items;
    }

    /** Takes the books off the shelf; with sync, the shelf is synced afterwards. */
    public static void deleteItems(List<BookCacheItem> items, boolean sync) {
        for (BookCacheItem item : items) {
            BookReadRecordHelper.getInstance().delete(item.getBookId());
        }
        // An empty list posts no event, so a delete that removed nothing does not trigger a sync.
        if (sync && !items.isEmpty()) {
            BusProvider.getInstance().post(new BookSyncEvent());
        }
    }

    public static void saveRecommendActivity(BookShelfTopRecommendBookResponse.RecommendActivityBean activity) {
        CacheUtils.saveObject("bookshelf_recommend_activity", activity);
    }

    /** The ids of the shelf's books, comma-separated. */
    public static String getBookIds() {
        List<String> ids = new ArrayList<>();
        for (BookCacheItem item : getItems()) {
            ids.add(item.getBookId());
        }
        // For example, books with ids a and b give "a,b".
        return TextUtils.join(",", ids);
    }
}
