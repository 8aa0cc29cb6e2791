package com.sollalix.zhuishushenqi.model;

public class BatchPayResponse extends Root {
}
