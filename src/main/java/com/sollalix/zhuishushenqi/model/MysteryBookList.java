package com.sollalix.zhuishushenqi.model;

public class MysteryBookList extends Root {
}
