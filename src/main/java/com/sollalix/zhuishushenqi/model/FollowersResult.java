/*
 * Declares no fields; an instance offers only the ok flag from Root.
 */
package com.sollalix.zhuishushenqi.model;

public class FollowersResult extends Root {
}
