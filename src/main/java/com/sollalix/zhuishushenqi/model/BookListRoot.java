/*
 * Adds no state to Root and declares no methods.
 */
package com.sollalix.zhuishushenqi.model;

public class BookListRoot extends Root {
}
