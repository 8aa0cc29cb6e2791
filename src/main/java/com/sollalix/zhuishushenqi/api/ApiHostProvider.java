/*
 * Returns ApiHosts' alternative host on every call.
 */
package com.sollalix.zhuishushenqi.api;

import com.android.zhuishushenqi.net.ApiHosts;

/** The alternative API host (hot words). */
public class ApiHostProvider {
    public static String getHost() {
        return ApiHosts.getAltHost();
    }
}
