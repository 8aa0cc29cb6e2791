/*
 * Has no members of its own; it inherits everything from Root.
 */
package com.sollalix.zhuishushenqi.model;

public class BatchResponse extends Root {
}
