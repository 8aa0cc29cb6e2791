/*
 * Holds one MockWebServer for the whole test JVM. The static block starts it and points the API
 * host property at it, and init only forces that class to load. reset installs a fresh fail-fast
 * dispatcher and drains the recorded requests. send and line run one API call against a queued
 * empty answer; because answers are served in queue order, each answer is queued just before its
 * call.
 */
package com.android.zhuishushenqi.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import io.reactivex.Flowable;
import retrofit2.Call;

import static org.junit.Assert.assertNotNull;

/**
 * One MockWebServer for the whole test run, made the host setting before any API interface reads
 * it: the interfaces' HOST constants are read once per class loader, so every test that goes
 * through them must use this server.
 */
public final class TestServer {
    public static final MockWebServer SERVER = new MockWebServer();

    static {
        try {
            // If the server cannot start, class loading fails, and every test that touches this
            // class fails with it.
            SERVER.start();
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        // The setting's form, as README gives it: no trailing slash, so hosts joined with "/path"
        // stay on this server.
        System.setProperty(ApiHosts.HOST_PROPERTY, "http://" + SERVER.getHostName() + ":" + SERVER.getPort());
    }

    /** Loading this class makes the server the host: call this before any API interface is touched. */
    public static void init() {
    }

    /**
     * Forgets the answers and requests an earlier test left behind. A request that comes with no
     * answer queued gets a 404 at once, so a late request of an earlier test can't take an answer
     * meant for the next one.
     */
    public static void reset() throws InterruptedException {
        QueueDispatcher dispatcher = new QueueDispatcher();
        dispatcher.setFailFast(true);
        SERVER.setDispatcher(dispatcher);
        // Drains every request still recorded, polling for 1 ms each time, so the next takeRequest
        // returns a request sent by the next test.
        while (SERVER.takeRequest(1, TimeUnit.MILLISECONDS) != null) {
        }
    }

    /** Answers the request with an empty object, checks that a model came back, returns the request. */
    public static RecordedRequest send(Object request) throws Exception {
        SERVER.enqueue(new MockResponse().setBody("{}"));
        // A Retrofit Call runs synchronously with execute; anything else is cast to Flowable and
        // its first item is awaited, so any other type throws ClassCastException. The empty object
        // must still parse into a non-null model.
        assertNotNull(request instanceof Call ? ((Call<?>) request).execute().body() : ((Flowable<?>) request).blockingFirst());
        // The call has already completed, so its request is recorded and takeRequest returns
        // without waiting.
        return SERVER.takeRequest();
    }

    /** The method and the path with its query of the request sent. */
    public static String line(Object request) throws Exception {
        RecordedRequest recorded = send(request);
        return recorded.getMethod() + " " + recorded.getPath();
    }
}
