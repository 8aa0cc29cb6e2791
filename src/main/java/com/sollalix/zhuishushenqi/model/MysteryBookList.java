package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for the mystery-box books (BookApis.getMysteryBook). No field of it is read yet.
 */
public class MysteryBookList {
}
