/*
 * Inherits all of its state from Root and declares none itself.
 */
package com.sollalix.zhuishushenqi.model;

public class BookAdd extends Root {
}
