package com.sollalix.zhuishushenqi.model;

public class PostCountRoot extends Root {
}
