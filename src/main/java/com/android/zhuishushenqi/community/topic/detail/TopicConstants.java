/*
 * Holds the format for a topic's share link, built on the host ApiHosts gives when the class
 * loads.
 */
package com.android.zhuishushenqi.community.topic.detail;

import com.android.zhuishushenqi.net.ApiHosts;

public class TopicConstants {
    /** A topic's page on the web: the topic id, then the app's package name. */
    public static final String SHARE_URL_FORMAT = ApiHosts.getHost() + "/share/topic/%s?packageName=%s";
}
