/*
 * Routes the reader's HTTP traffic in tests to TestServer's MockWebServer. serve installs a
 * dispatcher for the given path fragments and sets HttpRequest's connection factory, so absolute
 * URLs for any host reach the local server and their original text is logged in URLS. Every
 * arriving request is logged in REQUESTS. request and await poll these logs while idling the main
 * looper, so callbacks the app posts there run. Call serve before the code under test makes
 * requests, and reset after the test.
 */
package com.sollalix.zhuishushenqi.reader.chapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.android.zhuishushenqi.base.UserSession;
import com.android.zhuishushenqi.net.TestServer;
import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.model.Account;
import com.sollalix.zhuishushenqi.reader.txtreader.activity.ReaderNewActivity;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The servers of the reader and book pages, played by TestServer: each request is answered with
 * the body given for the first path part it contains (else 404), whatever order the app's
 * concurrent requests come in. Literal hosts reach it through HttpRequest's connection factory,
 * which records the URL asked for.
 */
public final class ReaderServer {
    /**
     * Three chapters with orders 0 to 2, where only the second is VIP and priced 10. Tests edit
     * this text with replace, so the substrings they match must stay as they are.
     */
    public static final String TOC = "{\"ok\":true,\"_id\":\"toc1\",\"host\":\"h\",\"chapterHost\":\"h\",\"enSource\":\"s\","
            + "\"chapters\":[{\"title\":\"第一章\",\"link\":\"http://c/1\",\"order\":0},"
            + "{\"title\":\"第二章\",\"link\":\"http://c/2\",\"order\":1,\"isVip\":true,\"currency\":10},"
            + "{\"title\":\"第三章\",\"link\":\"http://c/3\",\"order\":2}]}";
    /**
     * Copy-on-write lists, because the server thread and the connection factory add entries while
     * the test thread iterates over them.
     */
    public static final List<RecordedRequest> REQUESTS = new CopyOnWriteArrayList<>();
    public static final List<String> URLS = new CopyOnWriteArrayList<>();

    /**
     * Builds a chapter response whose id is id- followed by the text. The text is placed into the
     * JSON as it is, so it must hold no character that needs escaping.
     */
    public static String chapter(String body) {
        return "{\"ok\":true,\"chapter\":{\"id\":\"id-" + body + "\",\"body\":\"" + body + "\"}}";
    }

    /**
     * Arguments alternate path fragment and body, and the first contained fragment wins, so put a
     * longer fragment before any shorter one it contains. Each call clears both logs and replaces
     * the previous dispatcher, so one serve call must list every path a test needs.
     */
    public static void serve(String... pathsAndBodies) {
        TestServer.init();
        REQUESTS.clear();
        URLS.clear();
        TestServer.SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                REQUESTS.add(request);
                for (int i = 0; i < pathsAndBodies.length; i += 2) {
                    if (request.getPath().contains(pathsAndBodies[i])) {
                        return new MockResponse().setBody(pathsAndBodies[i + 1]);
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            @Override
            public HttpURLConnection create(URL url) throws java.io.IOException {
                URLS.add(url.toString());
                // Only the file part of the requested URL, its path and query, is kept; scheme,
                // host and port are replaced by plain http to the local server, so https URLs are
                // served too.
                return (HttpURLConnection) new URL("http", TestServer.SERVER.getHostName(), TestServer.SERVER.getPort(),
                        url.getFile()).openConnection();
            }

            @Override
            public HttpURLConnection create(URL url, Proxy proxy) throws java.io.IOException {
                // The proxy is ignored, and the request goes through the same redirect.
                return create(url);
            }
        });
    }

    public static void login() {
        UserSession.getInstance().markLogin(new Gson().fromJson("{\"token\":\"T1\",\"user\":{\"id\":\"U1\"}}", Account.class));
    }

    /** Back to the queue that other tests use, once the requests still on their way have come. */
    public static void reset() throws InterruptedException {
        Thread.sleep(100);
        TestServer.reset();
        // Null puts HttpRequest back on its default connection factory.
        HttpRequest.setConnectionFactory(null);
        UserSession.getInstance().markLogin(null);
    }

    /** Runs the main looper until done holds (30 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            // On timeout, the failure message lists every path received so far, which shows which
            // call never came.
            assertTrue("timed out " + REQUESTS.stream().map(RecordedRequest::getPath).collect(java.util.stream.Collectors.toList()), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The 10 ms pause lets background request threads make progress between looper idles.
            Thread.sleep(10);
        }
    }

    /** The request whose path contains the part, once it has come. */
    public static RecordedRequest request(String pathPart) throws InterruptedException {
        // Polls through await, so a request that never arrives fails after 30 s. The earliest
        // matching request in arrival order is returned.
        await(() -> find(pathPart) != null);
        return find(pathPart);
    }

    private static RecordedRequest find(String pathPart) {
        for (RecordedRequest request : REQUESTS) {
            if (request.getPath().contains(pathPart)) {
                return request;
            }
        }
        return null;
    }

    /** A touch on the reader's screen from (300, fromY) to (x, y): a swipe, or a tap where it ends there. */
    public static void touch(ReaderNewActivity reader, float fromY, float x, float y) {
        // Both events use down time and event time 0 and go to the decor view, so the whole view
        // tree handles them. With no move events in between, the gesture goes straight from the
        // start point to the end point.
        reader.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, fromY, 0));
        reader.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
