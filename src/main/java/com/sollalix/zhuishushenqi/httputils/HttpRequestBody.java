/*
 * Collects a request's settings through RequestBuilder; HttpClient reads the package-private
 * fields directly. The defaults are GET, a raw String response and a main-thread callback, so a
 * builder that sets only url and callback still gives a usable request.
 */
package com.sollalix.zhuishushenqi.httputils;

import com.sollalix.zhuishushenqi.callback.ResponseCallback;

import java.util.Map;

/** One request for HttpClient: verb, URL, params, headers, response class, callback and thread. */
public class HttpRequestBody {
    /** Where the callback runs: on the main thread, or on the thread that ran the request. */
    public enum HttpUiThread {
        MAINTHREAD, ISBACKGROUND
    }

    HttpRequestMethod method = HttpRequestMethod.GET;
    String url;
    /** A Map of form/query params, or the JSON string of a JSON request. */
    Object params;
    Map<String, String> headers;
    Class<?> responseClass = String.class;
    ResponseCallback callback;
    HttpUiThread thread = HttpUiThread.MAINTHREAD;

    public static class RequestBuilder {
        /**
         * The builder writes into one body; build returns that same object, not a copy, so setters
         * called after build still change it.
         */
        private final HttpRequestBody body = new HttpRequestBody();

        public RequestBuilder setMethod(HttpRequestMethod method) {
            body.method = method;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            body.url = url;
            return this;
        }

        public RequestBuilder setParams(Map<String, ?> params) {
            body.params = params;
            return this;
        }

        /**
         * Package-private: only code in this package, such as HttpClient.request, can set a JSON
         * string.
         */
        RequestBuilder setJson(String json) {
            body.params = json;
            return this;
        }

        public RequestBuilder setHeaders(Map<String, String> headers) {
            body.headers = headers;
            return this;
        }

        public RequestBuilder setResponseClass(Class<?> responseClass) {
            body.responseClass = responseClass;
            return this;
        }

        /**
         * Takes any ResponseCallback; HttpClient passes the parsed result to it without a type
         * check.
         */
        public RequestBuilder setCallback(ResponseCallback<?> callback) {
            body.callback = callback;
            return this;
        }

        public RequestBuilder setUiThread(HttpUiThread thread) {
            body.thread = thread;
            return this;
        }

        public HttpRequestBody build() {
            return body;
        }
    }
}
