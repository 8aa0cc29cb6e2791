/*
 * Adds no member to Root, so it carries only what Root declares.
 */
package com.sollalix.zhuishushenqi.model;

public class NewUserSendVourBean extends Root {
}
