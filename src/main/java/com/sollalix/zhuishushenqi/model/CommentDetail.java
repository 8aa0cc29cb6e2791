package com.sollalix.zhuishushenqi.model;

public class CommentDetail extends Root {
}
