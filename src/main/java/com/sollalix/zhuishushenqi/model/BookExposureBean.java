/*
 * Keeps the event id and source ref as fields and the other five values in a string map.
 */
package com.sollalix.zhuishushenqi.model;

import java.util.HashMap;
import java.util.Map;

/** A book shown in a list, for the exposure statistics: event, source page, book, list and rank. */
public class BookExposureBean {
    public final String eventId;
    public final String sourceRef;
    public final Map<String, String> params = new HashMap<>();

    public BookExposureBean(String eventId, String sourceRef, String bookId, String title, String listName, String type, int rank) {
        this.eventId = eventId;
        this.sourceRef = sourceRef;
        params.put("book_id", bookId);
        params.put("title", title);
        params.put("list", listName);
        params.put("type", type);
        // rank is stored as text, e.g. 3 becomes "3"; the other values go in as given, null
        // included.
        params.put("rank", String.valueOf(rank));
    }
}
