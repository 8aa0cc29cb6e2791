/*
 * Adds nothing to Root; callers can read only Root's members.
 */
package com.sollalix.zhuishushenqi.model;

public class BindLoginEntry extends Root {
}
