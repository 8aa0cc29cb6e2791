/*
 * Each call posts a fresh BookSyncEvent on the BusProvider bus; the subscribers do the sync, and
 * this class waits for nothing.
 */
package com.sollalix.zhuishushenqi.reading;

import com.android.zhuishushenqi.model.event.BookSyncEvent;
import com.sollalix.zhuishushenqi.event.BusProvider;

/** Asks for a shelf sync. */
public class ShelfSyncHelper {
    public static void refresh() {
        BusProvider.getInstance().post(new BookSyncEvent());
    }
}
