package com.android.zhuishushenqi.model.event;

/**
 * Posted on the bus when the book shelf should be synced.
 */
public class BookSyncEvent {
}
