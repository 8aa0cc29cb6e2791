package com.sollalix.zhuishushenqi.model;

/**
 * The server's answer for the price of a whole book (BookApi.loadPurchasePrice). No field of it is read yet.
 */
public class PurchaseBookPriceInfo extends Root {
}
