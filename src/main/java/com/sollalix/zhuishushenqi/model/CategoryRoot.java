package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for the categories with their counts (BookApis.getCategoryList). No field of it is read yet.
 */
public class CategoryRoot {
}
