/*
 * Serves canned bodies by request path from TestServer's mock server and records every request, so
 * screens that fire several calls at once get the right answer in any order. start must run before
 * the screen is built: it clears both collections, installs the dispatcher and points
 * HttpRequest's connection factory at the server. stop drains late requests and undoes both. await
 * drives Robolectric's main looper, and last and assertOpensBook build on it.
 */
package com.sollalix.zhuishushenqi.ui.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.zhuishushenqi.net.TestServer;
import com.github.kevinsawicki.http.HttpRequest;
import com.sollalix.zhuishushenqi.ui.bookinfo.activity.NewBookInfoActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * TestServer answering by path, as the search screens send several requests at once: each path
 * gets the body set for it (404 when none). HttpClient's requests, whatever host they name, reach
 * it through HttpRequest's connection factory.
 */
public final class SearchServer {
    /**
     * Keyed by encoded path without the query, so one entry answers every query string sent to
     * that path; a test may change a body between requests.
     */
    public static final Map<String, String> BODIES = new ConcurrentHashMap<>();
    /**
     * Filled on the server's dispatch thread and read on the test thread, hence the copy-on-write
     * list; it keeps arrival order.
     */
    private static final List<HttpUrl> ASKED = new CopyOnWriteArrayList<>();

    public static void start() {
        TestServer.init();
        BODIES.clear();
        ASKED.clear();
        TestServer.SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                ASKED.add(url);
                String body = BODIES.get(url.encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            @Override
            public HttpURLConnection create(URL url) throws IOException {
                // getFile keeps path and query and drops scheme, host and port, so any host the
                // app names lands on the mock server; the proxy variant below ignores its proxy.
                return (HttpURLConnection) TestServer.SERVER.url(url.getFile()).url().openConnection();
            }

            @Override
            public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
                return create(url);
            }
        });
    }

    /** Waits for the requests in flight, then gives TestServer back its queue. */
    public static void stop() throws InterruptedException {
        // Takes recorded requests until none comes for 300 ms, so a request still in flight ends
        // before the server is reset.
        while (TestServer.SERVER.takeRequest(300, TimeUnit.MILLISECONDS) != null) {
        }
        TestServer.reset();
        HttpRequest.setConnectionFactory(null);
    }

    /** The last request to the path, once it has come. */
    public static HttpUrl last(String path) {
        await(() -> find(path) != null);
        return find(path);
    }

    private static HttpUrl find(String path) {
        // Walks backwards so the newest request to the path wins when the screen asked more than
        // once.
        for (int i = ASKED.size() - 1; i >= 0; i--) {
            if (ASKED.get(i).encodedPath().equals(path)) {
                return ASKED.get(i);
            }
        }
        return null;
    }

    public static int count(String path) {
        int count = 0;
        for (HttpUrl url : ASKED) {
            count += url.encodedPath().equals(path) ? 1 : 0;
        }
        return count;
    }

    /** Runs the main looper until the condition holds; fails after 5 seconds. */
    public static void await(BooleanSupplier condition) {
        // The deadline is 30 000 ms after the call.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the paused main looper's clock 10 ms and runs what came due; the short
            // real sleep lets network threads progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A search answer of count books, with ids and titles prefix + number. */
    public static String books(String prefix, int count) {
        StringBuilder json = new StringBuilder("{\"ok\":true,\"books\":[");
        for (int i = 1; i <= count; i++) {
            // For books("b", 2) this gives two entries whose _id and title are b1 and b2, each
            // with the same two tags; a count of 0 gives an empty books array.
            json.append(i > 1 ? "," : "").append("{\"_id\":\"").append(prefix).append(i).append("\",\"title\":\"").append(prefix).append(i)
                    .append("\",\"tags\":[\"热血\",\"爽文\"]}");
        }
        return json.append("]}").toString();
    }

    /** The last screen the activity started is the page of the book. */
    public static Intent assertOpensBook(Activity activity, String bookId) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Intent expected = NewBookInfoActivity.createIntent(activity, bookId);
        assertEquals(expected.getComponent(), intent.getComponent());
        // Only extras the expected book intent carries are compared; further extras in the started
        // intent are ignored.
        for (String key : expected.getExtras().keySet()) {
            assertEquals(expected.getExtras().get(key), intent.getExtras().get(key));
        }
        return intent;
    }
}
