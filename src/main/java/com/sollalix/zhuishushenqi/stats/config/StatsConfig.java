package com.sollalix.zhuishushenqi.stats.config;

/**
 * Statistics settings.
 */
public class StatsConfig {
    public static int mode;
}
