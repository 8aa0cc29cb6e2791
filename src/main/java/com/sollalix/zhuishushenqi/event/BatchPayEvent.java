/*
 * Carries the bought chapters' list to subscribers on the bus.
 */
package com.sollalix.zhuishushenqi.event;

import com.sollalix.zhuishushenqi.model.BatchPayResponse;

import java.util.List;

/** Posted when several chapters were bought: their keys. */
public class BatchPayEvent {
    private final List<BatchPayResponse.ChaptersBean> chapters;

    /**
     * Keeps the list reference as given, not a copy, so later changes to it reach every
     * subscriber.
     */
    public BatchPayEvent(List<BatchPayResponse.ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    public List<BatchPayResponse.ChaptersBean> getChapters() {
        return chapters;
    }
}
