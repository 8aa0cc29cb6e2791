/*
 * Appends key=value after "?" or "&"; for example, "a?x=1" becomes "a?x=1&k=v" and "a" becomes
 * "a?k=v".
 */
package com.sollalix.zhuishushenqi.url;

/** Adds a query parameter to a URL. */
public class UrlParamUtils {
    public static String appendParam(String url, String key, String value) {
        return url + (url.contains("?") ? "&" : "?") + key + "=" + value;
    }
}
