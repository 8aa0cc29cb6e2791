/*
 * Declares nothing beyond Root, so only Root's members are available on it.
 */
package com.sollalix.zhuishushenqi.model;

public class AliPayOrder extends Root {
}
