/*
 * Matches a URL that starts with the current distribute host and contains /book/crypto/ or /dtoc/.
 */
package com.sollalix.zhuishushenqi.api;

/** Tells the URLs served by the distribute host: book details and their tables of contents. */
public class DistributeUrlChecker {
    public static boolean isDistributeUrl(String url) {
        return url.startsWith(DistributeBookRelativeHostManager.getHost())
                && (url.contains("/book/crypto/") || url.contains("/dtoc/"));
    }
}
