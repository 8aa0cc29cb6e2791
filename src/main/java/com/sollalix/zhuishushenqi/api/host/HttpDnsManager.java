/*
 * A singleton whose applyDns leaves the request as it is for every type.
 */
package com.sollalix.zhuishushenqi.api.host;

import com.github.kevinsawicki.http.HttpRequest;

/**
 * HTTP-DNS lookup of request hosts. No HTTP-DNS service is part of this build, so requests keep
 * the system's DNS.
 */
public class HttpDnsManager {
    private static final HttpDnsManager INSTANCE = new HttpDnsManager();

    public static HttpDnsManager getInstance() {
        return INSTANCE;
    }

    public void applyDns(HttpRequest request, int type) {
    }
}
