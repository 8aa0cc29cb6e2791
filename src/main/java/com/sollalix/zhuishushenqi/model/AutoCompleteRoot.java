/*
 * An empty subclass of Root, usable as a distinct response type.
 */
package com.sollalix.zhuishushenqi.model;

public class AutoCompleteRoot extends Root {
}
