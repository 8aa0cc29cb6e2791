package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for a request to add a book (SearchApis.postBookAdd). No field of it is read yet.
 */
public class BookAdd {
}
