package analytics.tracker.sensors.book.event;

import com.sollalix.zhuishushenqi.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/** The book analytics events; they go through the app's analytics call. */
public class BookEventTracker {
    public static void trackBookClick(String source, String bookId, String title, String listName, int rank, boolean monthly, boolean free, boolean finished) {
        track("book_click", source, bookId, title, listName, rank, monthly, free, finished);
    }

    public static void trackBookExposure(String source, String bookId, String title, String listName, int rank, boolean monthly, boolean free, boolean finished) {
        track("book_exposure", source, bookId, title, listName, rank, monthly, free, finished);
    }

    private static void track(String event, String source, String bookId, String title, String listName, int rank, boolean monthly, boolean free, boolean finished) {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        params.put("title", title);
        params.put("list", listName);
        params.put("rank", String.valueOf(rank));
        params.put("monthly", String.valueOf(monthly));
        params.put("free", String.valueOf(free));
        params.put("finished", String.valueOf(finished));
        AppUtils.trackEvent(event, source, null, params);
    }
}
