/*
 * resolve returns the same URL object it received.
 */
package com.sollalix.zhuishushenqi.api.host;

import java.net.URL;

/**
 * The URL a request really goes to after HTTP-DNS. No HTTP-DNS service is part of this build (see
 * HttpDnsManager), so it is the URL itself.
 */
public class UrlResolver {
    public static URL resolve(URL url) {
        return url;
    }
}
