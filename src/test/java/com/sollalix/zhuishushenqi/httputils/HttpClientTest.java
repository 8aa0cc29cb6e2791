/*
 * Sends requests through HttpClient to a MockWebServer and checks both sides: the method, path,
 * headers and body the server recorded, and what the callback received and on which thread. Result
 * completes a future from either callback and notes the calling thread. Its await pumps the main
 * looper when delivery is expected there, since nothing posted to it runs otherwise, and simply
 * blocks when delivery is in the background. Replies are queued and recorded in order, so the
 * error request is taken from the server before the JSON one.
 */
package com.sollalix.zhuishushenqi.httputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpClient: GET and POST delivered on the thread each asks for, and an error as HttpError. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * Target of the JSON parse, whose name field is filled from the reply's name key.
     */
    public static class Model {
        String name;
    }

    /** Records what a callback got and on which thread. */
    static class Result implements ResponseCallback<Object> {
        final CompletableFuture<Object> value = new CompletableFuture<>();
        /**
         * Set by whichever callback runs before it completes the future, so it can be read once
         * await returns.
         */
        Thread thread;

        @Override
        public void onSuccess(Object result) {
            thread = Thread.currentThread();
            value.complete(result);
        }

        @Override
        public void onFailure(HttpError error) {
            thread = Thread.currentThread();
            value.complete(error);
        }

        Object await(boolean onMainThread) throws Exception {
            // Thirty seconds bound both the looper pumping and the final get. For background
            // delivery the loop is skipped and get waits alone.
            long end = System.currentTimeMillis() + 30000;
            while (onMainThread && !value.isDone() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return value.get(30, TimeUnit.SECONDS);
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getIsParsedAndDeliveredOnTheMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"书\"}"));
        HashMap<String, String> params = new HashMap<>();
        params.put("q", "a b");
        Result result = new Result();
        HttpClient.getInstance().execute(new HttpRequestBody.RequestBuilder().setUrl(server.url("/list").toString())
                .setParams(params).setResponseClass(Model.class).setCallback(result).build());

        // No thread was chosen, so the reply is delivered on the main thread, and await pumps the
        // main looper until it arrives.
        assertEquals("书", ((Model) result.await(true)).name);
        assertSame(Looper.getMainLooper().getThread(), result.thread);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // The space in a b is encoded as +, which gives q=a+b on the path.
        assertEquals("/list?q=a+b", request.getPath());
    }

    @Test
    public void postSendsItsFormAndIsDeliveredInTheBackground() throws Exception {
        server.enqueue(new MockResponse().setBody("plain"));
        HashMap<String, String> headers = new HashMap<>();
        headers.put("third-token", "t1");
        Result result = new Result();
        // The same map serves as form parameters and as headers, so t1 appears both as a header
        // and in the body as third-token=t1.
        HttpClient.getInstance().execute(new HttpRequestBody.RequestBuilder().setMethod(HttpRequestMethod.POST)
                .setUrl(server.url("/buy").toString()).setParams(headers).setHeaders(headers)
                .setUiThread(HttpRequestBody.HttpUiThread.ISBACKGROUND).setCallback(result).build());

        // With no response class, the body comes back as the plain string.
        assertEquals("plain", result.await(false));
        assertNotSame(Looper.getMainLooper().getThread(), result.thread);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("t1", request.getHeader("third-token"));
        assertEquals("third-token=t1", request.getBody().readUtf8());
    }

    @Test
    public void anHttpErrorAndAJsonBodyReachTheCallback() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("gone"));
        server.enqueue(new MockResponse().setBody("{\"name\":\"ok\"}"));
        Result error = new Result();
        // request takes the method, URL, body, response class and callback directly instead of
        // through a builder.
        HttpClient.getInstance().request(HttpRequestMethod.DELETE, server.url("/x").toString(), null, Model.class, error);
        HttpError httpError = (HttpError) error.await(true);
        // A 404 reaches onFailure as an HttpError whose code is the status as a string and whose
        // message is the response body.
        assertEquals("404", httpError.getCode());
        assertEquals("gone", httpError.getMessage());

        Result json = new Result();
        // The JSON method sends the string unchanged as the body, with Content-Type
        // application/json; charset=UTF-8.
        HttpClient.getInstance().request(HttpRequestMethod.JSON, server.url("/j").toString(), "{\"a\":1}", Model.class, json);
        assertEquals("ok", ((Model) json.await(true)).name);
        // The DELETE was sent first, so it is taken first.
        assertEquals("DELETE", server.takeRequest().getMethod());
        RecordedRequest request = server.takeRequest();
        assertEquals("{\"a\":1}", request.getBody().readUtf8());
        assertEquals("application/json; charset=UTF-8", request.getHeader("Content-Type"));
    }
}
