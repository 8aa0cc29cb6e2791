/*
 * Five public string fields that are set and read directly, with no getters, setters or defaults.
 */
package com.sollalix.zhuishushenqi.model;

/** The request that binds a WeChat account to the user for withdrawals. */
public class UserBindInfo {
    public String token;
    public String platform_uid;
    public String platform_token;
    public String packageName;
    public String platform_code;
}
