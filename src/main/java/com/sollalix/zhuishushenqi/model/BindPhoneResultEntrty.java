/*
 * An empty Root subclass; its whole content is what Root declares.
 */
package com.sollalix.zhuishushenqi.model;

public class BindPhoneResultEntrty extends Root {
}
