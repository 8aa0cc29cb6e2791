/*
 * Helpers for Robolectric tests of PlainPage screens backed by ReaderServer. They register path
 * answers, read the page's text and rows, find and click action buttons, tap list items, and wait
 * for and decode the requests the page sent. Waiting goes through ReaderServer.await with a
 * condition, so a check right after an action can wait for the page to change.
 */
package com.android.zhuishushenqi.base;

import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.REQUESTS;
import static com.sollalix.zhuishushenqi.reader.chapter.ReaderServer.await;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.Button;

import com.sollalix.zhuishushenqi.reader.chapter.ReaderServer;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Reading and working the plain pages (PlainPage) in tests; the server is ReaderServer, which
 * answers by path.
 */
public final class PageTestSupport {
    /** Serves each path part the JSON after it, written with single quotes for double. */
    public static void answer(String... pathsAndBodies) {
        // Only the odd indexes are bodies, and they are rewritten in the caller's array before
        // serving: {'ok':true} becomes {"ok":true}.
        for (int i = 1; i < pathsAndBodies.length; i += 2) {
            pathsAndBodies[i] = pathsAndBodies[i].replace('\'', '"');
        }
        ReaderServer.serve(pathsAndBodies);
    }

    /** The page's text, "" while it is hidden. */
    public static String text(PlainPage<?> page) {
        return page.text.getVisibility() == View.VISIBLE ? page.text.getText().toString() : "";
    }

    public static List<String> rows(PlainPage<?> page) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < page.rows.getCount(); i++) {
            rows.add(page.rows.getItem(i));
        }
        return rows;
    }

    public static Button button(PlainPage<?> page, String label) {
        for (int i = 0; i < page.actions.getChildCount(); i++) {
            View child = page.actions.getChildAt(i);
            // The first Button whose label matches exactly wins; other view types in the row are
            // skipped.
            if (child instanceof Button && ((Button) child).getText().toString().equals(label)) {
                return (Button) child;
            }
        }
        return null;
    }

    /** Clicks the action so labelled, once a pending answer has put it on the page. */
    public static void click(PlainPage<?> page, String label) throws Exception {
        await(() -> button(page, label) != null);
        // Names the label in the failure if the button never showed up.
        assertNotNull(label, button(page, label));
        button(page, label).performClick();
    }

    public static void tap(PlainPage<?> page, int position) {
        // Passes a null view and id 0, so only the position carries meaning.
        page.list.performItemClick(null, position, 0);
    }

    public static void longTap(PlainPage<?> page, int position) {
        // Calls the long-click listener directly; a list with none set throws a
        // NullPointerException.
        page.list.getOnItemLongClickListener().onItemLongClick(page.list, null, position, 0);
    }

    /**
     * The n-th (from 1) request whose method and path start so (e.g. "GET /bookAid/questions"):
     * its method, path and form body, decoded; waits for it to come.
     */
    public static String request(String start, int n) throws Exception {
        await(() -> find(start, n) != null);
        RecordedRequest request = find(start, n);
        // Reads a clone of the body, so the recorded buffer stays whole for a later call on the
        // same request.
        String body = request.getBody().clone().readUtf8();
        // The whole line is URL-decoded, so %3D becomes = and a + in a form body becomes a space.
        return URLDecoder.decode(request.getMethod() + " " + request.getPath() + (body.isEmpty() ? "" : " " + body), "UTF-8");
    }

    public static String request(String start) throws Exception {
        return request(start, 1);
    }

    private static RecordedRequest find(String start, int n) {
        for (RecordedRequest request : REQUESTS) {
            // n counts down only on matches: with start "GET /a" and n 2 over GET /a?x, POST /a
            // and GET /ab, the third is returned.
            if ((request.getMethod() + " " + request.getPath()).startsWith(start) && --n == 0) {
                return request;
            }
        }
        return null;
    }
}
