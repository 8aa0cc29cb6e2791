/*
 * Shared helpers for the category tests, built on the process-wide SERVER. reset installs a
 * dispatcher that records category requests into a queue and serves answers queued by answer, in
 * order. request blocks until the next one is recorded and renders it as text for comparison.
 * await and request both drive Robolectric's main looper while they wait, since the pages post
 * work there. chips and text turn views into strings.
 */
package com.sollalix.zhuishushenqi.ui.category.filter;

import static com.android.zhuishushenqi.net.TestServer.SERVER;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhuishushenqi.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Waiting for the io threads and the main looper, answering requests and reading the screens.
 */
final class CategoryTestSupport {
    /**
     * Expected verbatim in every category query.
     */
    static final String PKG = "packageName=com.android.sys.ctsttxs";

    /** Runs the main looper until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 3000 rounds of 10 ms, about 30 seconds. Each round gives io threads time, then
        // runs what they posted to the main looper, which runs only when idled here.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a timeout fails the test rather than passing silently.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Static, shared by every test in the class; reset empties them before each test.
     */
    private static final BlockingQueue<MockResponse> ANSWERS = new LinkedBlockingQueue<>();
    private static final BlockingQueue<RecordedRequest> REQUESTS = new LinkedBlockingQueue<>();

    /**
     * Serves the queued answers to the category requests alone, in order; any other request the
     * app makes meanwhile (other screens' managers) gets a 404 and is not recorded.
     */
    static void reset() {
        ANSWERS.clear();
        REQUESTS.clear();
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Requests outside /category are not recorded and use up no answer, so other
                // screens cannot shift the order.
                if (!request.getPath().startsWith("/category")) {
                    return new MockResponse().setResponseCode(404);
                }
                REQUESTS.add(request);
                // poll does not block; with nothing queued the request gets a 404.
                MockResponse answer = ANSWERS.poll();
                return answer == null ? new MockResponse().setResponseCode(404) : answer;
            }
        });
    }

    /** Queues an answer: a JSON body (single quotes for double) or, for null, a server error. */
    static void answer(String json) {
        ANSWERS.add(json == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(json.replace('\'', '"')));
    }

    /**
     * The next request as its path and its decoded query. The main looper runs meanwhile, since a
     * request may be sent from a step posted there.
     */
    static String request() throws InterruptedException {
        RecordedRequest recorded = null;
        // The looper is idled before each 10 ms poll, because a request may only be sent from a
        // task posted there.
        for (int i = 0; i < 3000 && recorded == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            recorded = REQUESTS.poll(10, TimeUnit.MILLISECONDS);
        }
        assertNotNull(recorded);
        HttpUrl url = recorded.getRequestUrl();
        StringBuilder line = new StringBuilder(url.encodedPath());
        for (String name : url.queryParameterNames()) {
            // Values come out decoded, in the order the names first appear; a repeated name shows
            // only its first value. The first pair gets '?', the rest '&'.
            line.append(line.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(url.queryParameter(name));
        }
        return line.toString();
    }

    /** A page of n books named b0, b1, ... */
    static String books(int n) {
        StringBuilder json = new StringBuilder("{'ok':true,'books':[");
        for (int i = 0; i < n; i++) {
            // For n = 2 this yields {'ok':true,'books':[{'title':'b0'},{'title':'b1'}]}; for 0, an
            // empty array.
            json.append(i == 0 ? "" : ",").append("{'title':'b").append(i).append("'}");
        }
        return json.append("]}").toString();
    }

    static ViewGroup row(Activity activity, int column) {
        // The int column is boxed, and findViewWithTag matches it against an Integer tag with
        // equals.
        return activity.findViewById(R.id.filter_panel).findViewWithTag(column);
    }

    /** A filter row as text: * marks a selected chip, - a disabled one. */
    static String chips(Activity activity, int column) {
        ViewGroup row = row(activity, column);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView chip = (TextView) row.getChildAt(i);
            // Any alpha below 1 counts as disabled.
            text.append(i == 0 ? "" : ",").append(chip.getText()).append(chip.isSelected() ? "*" : "").append(chip.getAlpha() < 1 ? "-" : "");
        }
        return text.toString();
    }

    /** Answers the request a chip tap makes and returns that request. */
    static String tap(Activity activity, int column, int position, String json) throws InterruptedException {
        // Queued before the click, since the click may send its request straight away.
        answer(json);
        row(activity, column).getChildAt(position).performClick();
        return request();
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A hidden view reads as "", so a gone footer never matches expected text.
        return view.isShown() ? view.getText().toString() : "";
    }
}
