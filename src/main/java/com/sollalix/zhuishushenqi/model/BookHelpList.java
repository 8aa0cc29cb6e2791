/*
 * Declares no fields; only what Root provides can be read from it.
 */
package com.sollalix.zhuishushenqi.model;

public class BookHelpList extends Root {
}
