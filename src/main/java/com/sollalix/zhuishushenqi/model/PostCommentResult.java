package com.sollalix.zhuishushenqi.model;

public class PostCommentResult extends Root {
}
