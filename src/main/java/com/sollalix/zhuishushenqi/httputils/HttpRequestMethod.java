/*
 * Every constant but JSON is sent as its name(), the HTTP verb itself.
 */
package com.sollalix.zhuishushenqi.httputils;

/** The verb of an HttpClient request; JSON is a POST whose body is a JSON string. */
public enum HttpRequestMethod {
    GET, POST, PUT, DELETE, JSON
}
