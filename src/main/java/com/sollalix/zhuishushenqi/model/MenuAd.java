/*
 * An answer type with nothing beyond Root's ok flag to read.
 */
package com.sollalix.zhuishushenqi.model;

public class MenuAd extends Root {
}
