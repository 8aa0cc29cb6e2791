/*
 * Adds no fields to Root, so only isOk() is readable here.
 */
package com.sollalix.zhuishushenqi.model;

public class PayVoucherRecord extends Root {
}
