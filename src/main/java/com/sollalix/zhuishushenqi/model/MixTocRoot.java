/*
 * Only Root's ok flag is available; this class adds nothing to it.
 */
package com.sollalix.zhuishushenqi.model;

public class MixTocRoot extends Root {
}
