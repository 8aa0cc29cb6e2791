package com.sollalix.zhuishushenqi.model;

public class PurchaseChapterResult extends Root {
}
