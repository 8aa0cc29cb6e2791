/*
 * Holds one URL for the whole process; each setUrl call overwrites the last one.
 */
package com.sollalix.zhuishushenqi.errorlog;

/** Remembers the last URL that failed, for error logs. */
public class ErrorLogParam {
    private static String url;

    public static void setUrl(String url) {
        ErrorLogParam.url = url;
    }
}
