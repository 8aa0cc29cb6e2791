/*
 * Replaces five HTML entities with their characters; null gives an empty string.
 */
package com.sollalix.zhuishushenqi.util;

/** Turns the HTML entities of third-party chapter text into plain characters. */
public class TextDecoder {
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&");
    }
}
