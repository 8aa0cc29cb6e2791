/*
 * A Root subclass with no members of its own.
 */
package com.sollalix.zhuishushenqi.model;

public class BookHelpResult extends Root {
}
