package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for the promoted search results (SearchApis.getSearchBookProm). No field of it is read yet.
 */
public class SearchPromRoot {
}
