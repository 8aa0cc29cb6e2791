/*
 * Holds a code and a message as strings; the code is a string so an empty value can mark a network
 * failure.
 */
package com.sollalix.zhuishushenqi.httputils;

/**
 * A failed request: code is empty for a network error, else the HTTP status (or a business code).
 */
public class HttpError {
    private final String code;
    private final String message;

    public HttpError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Prints both fields, with null shown as the word null.
        return "HttpError{code=" + code + ", message=" + message + "}";
    }
}
