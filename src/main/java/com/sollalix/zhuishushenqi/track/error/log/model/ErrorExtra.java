/*
 * A fluent holder of error details: each setter returns this so calls chain, and toString renders
 * the fields for the log.
 */
package com.sollalix.zhuishushenqi.track.error.log.model;

import com.github.kevinsawicki.http.HttpRequest;

/** What an error report tells: level, message, code and the request that failed. */
public class ErrorExtra {
    private String level;
    private String message;
    private String code;
    private String url;

    public ErrorExtra setLevel(String level) {
        this.level = level;
        return this;
    }

    public ErrorExtra setMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorExtra setCode(String code) {
        this.code = code;
        return this;
    }

    public ErrorExtra setRequest(HttpRequest request) {
        // Keeps only the request's URL as text; request must not be null.
        this.url = request.url().toString();
        return this;
    }

    @Override
    public String toString() {
        // Unset fields print as null, e.g. "level=warn code=null url=null message=timeout".
        return "level=" + level + " code=" + code + " url=" + url + " message=" + message;
    }
}
