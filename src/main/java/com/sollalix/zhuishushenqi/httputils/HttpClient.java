/*
 * Requests enter through request or execute, which queue an HttpRequestBody on a shared pool of
 * daemon threads. On that thread send builds and performs the call with HttpRequest, execute turns
 * the status and body into either a result or an HttpError, and deliver hands exactly one of them
 * to the callback. The single INSTANCE owns the pool and the gson parser, so every caller shares
 * them. Requests run independently, so callbacks can arrive in a different order from the
 * requests.
 */
package com.sollalix.zhuishushenqi.httputils;

import android.os.Handler;
import android.os.Looper;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.sollalix.zhuishushenqi.callback.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's asynchronous HTTP client: runs a request on a worker thread, parses the response with
 * gson into the response class (String.class gives the raw body) and calls the callback on the
 * thread the request asks for.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    /**
     * Cached pool: idle threads are reused and new ones made as needed; daemon threads never keep
     * the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "HttpClient");
        thread.setDaemon(true);
        return thread;
    });
    private final Gson gson = new Gson();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /** params: a Map of form/query params, the JSON string of a JSON request, or null. */
    public void request(HttpRequestMethod method, String url, Object params, Class<?> responseClass, ResponseCallback callback) {
        HttpRequestBody.RequestBuilder builder = new HttpRequestBody.RequestBuilder()
                .setMethod(method).setUrl(url).setResponseClass(responseClass).setCallback(callback);
        // A String means a JSON body; anything else must be a Map or null, or the cast fails.
        if (params instanceof String) {
            builder.setJson((String) params);
        } else {
            builder.setParams((Map<String, ?>) params);
        }
        execute(builder.build());
    }

    public void execute(HttpRequestBody body) {
        executor.execute(() -> {
            Object result = null;
            HttpError error = null;
            try {
                HttpRequest request = send(body);
                // code() completes the exchange and reads the status; body() then reads the
                // response text.
                int code = request.code();
                String text = request.body();
                // Any status outside 200 to 299 is an error carrying the body as its message, e.g.
                // 404 / 100 = 4.
                if (code / 100 != 2) {
                    error = new HttpError(String.valueOf(code), text);
                } else if (body.responseClass == String.class) {
                    result = text;
                } else {
                    try {
                        result = gson.fromJson(text, body.responseClass);
                    } catch (RuntimeException e) {
                        // A gson failure becomes an error keeping the 2xx status code and the
                        // parser's message.
                        error = new HttpError(String.valueOf(code), e.getMessage());
                    }
                }
            } catch (HttpRequest.HttpRequestException e) {
                // Network failures, which HttpRequest wraps in HttpRequestException, get an empty
                // code.
                error = new HttpError("", e.getMessage());
            }
            deliver(body, result, error);
        });
    }

    private HttpRequest send(HttpRequestBody body) {
        // Only a Map counts as form or query params; a JSON string stays in body.params.
        Map<String, ?> params = body.params instanceof Map ? (Map<String, ?>) body.params : null;
        HttpRequest request;
        switch (body.method) {
            case POST:
            case PUT:
                request = new HttpRequest(body.url, body.method.name());
                break;
            case JSON:
                request = HttpRequest.post(body.url).contentType(HttpRequest.CONTENT_TYPE_JSON, HttpRequest.CHARSET_UTF8);
                break;
            default:
                // GET and DELETE put params into the URL, then clear them so no form body is
                // written.
                request = new HttpRequest(withQuery(body.url, params), body.method.name());
                params = null;
        }
        if (body.headers != null) {
            request.headers(body.headers);
        }
        // POST and PUT write the map as a form body; JSON writes its string instead.
        if (params != null) {
            request.form(params);
        } else if (body.params instanceof String) {
            request.send((String) body.params);
        }
        return request;
    }

    private static String withQuery(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Example: url h/a?x=1 with {q: "a b"} becomes h/a?x=1&q=a+b; keys follow the map's
        // iteration order.
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        try {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                // Null values become an empty value, e.g. {k: null} gives k=.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(value == null ? "" : URLEncoder.encode(value.toString(), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // Drops the trailing '&' left by the last entry.
        return sb.substring(0, sb.length() - 1);
    }

    private static void deliver(HttpRequestBody body, Object result, HttpError error) {
        ResponseCallback callback = body.callback;
        // With no callback the result is dropped.
        if (callback == null) {
            return;
        }
        Runnable call = () -> {
            if (error != null) {
                callback.onFailure(error);
            } else {
                callback.onSuccess(result);
            }
        };
        // MAINTHREAD posts to the main looper; any other value runs the callback on the worker
        // thread.
        if (body.thread == HttpRequestBody.HttpUiThread.MAINTHREAD) {
            new Handler(Looper.getMainLooper()).post(call);
        } else {
            call.run();
        }
    }
}
