package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for the category levels (BookApis.getCategoryLevelMap). No field of it is read yet.
 */
public class CategoryLevelRoot {
}
