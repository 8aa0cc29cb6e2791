/*
 * Gathers a deletion request's user, blog id, type and type value through setters. initParams then
 * turns a filled instance into a JSON string with Gson.
 */
package com.sollalix.zhuishushenqi.model;

import com.google.gson.Gson;

/** The JSON body of the partner's blog comment deletion. */
public class DeleteChapterCommentParams {
    private String userid;
    /**
     * A long, so blog ids beyond int range are kept whole.
     */
    private long blogid;
    private int type;
    private int typevalue;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setBlogid(long blogid) {
        this.blogid = blogid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypevalue(int typevalue) {
        this.typevalue = typevalue;
    }

    /**
     * Makes a new Gson on each call; the private field names become the JSON keys, and a null
     * argument yields the string null.
     */
    public static String initParams(DeleteChapterCommentParams params) {
        return new Gson().toJson(params);
    }
}
