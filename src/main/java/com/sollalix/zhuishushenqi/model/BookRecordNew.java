package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for the user's cloud book shelf (BookApis.getV3BookShelf). No field of it is read yet.
 */
public class BookRecordNew {
}
