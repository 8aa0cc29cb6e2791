package com.sollalix.zhuishushenqi.model.homebookcity.ban;

/**
 * The server's answer for a request to ban a book (BookCityApis.postBanBook). No field of it is read yet.
 */
public class BanBookResponseBean {
}
