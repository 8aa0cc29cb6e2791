/*
 * Adds no fields of its own; everything it holds comes from Root.
 */
package com.sollalix.zhuishushenqi.model;

public class AdvertBuyBean extends Root {
}
