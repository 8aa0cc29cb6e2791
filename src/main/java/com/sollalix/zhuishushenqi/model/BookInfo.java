package com.sollalix.zhuishushenqi.model;

public class BookInfo extends Root {
}
