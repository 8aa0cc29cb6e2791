/*
 * Has no body: all its members come from Root.
 */
package com.sollalix.zhuishushenqi.model;

public class BookReviewRoot extends Root {
}
