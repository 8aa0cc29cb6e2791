package com.sollalix.zhuishushenqi.httputils.routing;

/** Routes request URLs to a backup host after failures. */
public interface UrlRouter {
}
