package com.sollalix.zhuishushenqi.model;

public class DeleteResult extends Root {
}
