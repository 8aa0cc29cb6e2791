/*
 * One int, postCount, which is 0 if the answer omits it.
 */
package com.sollalix.zhuishushenqi.model;

/** The number of community posts about a book. */
public class PostCountRoot extends Root {
    private int postCount;

    public int getPostCount() {
        return postCount;
    }
}
