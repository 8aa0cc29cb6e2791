package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for the search hot words (SearchApis.getHotSearch). No field of it is read yet.
 */
public class SearchHotWords {
}
