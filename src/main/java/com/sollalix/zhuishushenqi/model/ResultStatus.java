package com.sollalix.zhuishushenqi.model;

public class ResultStatus extends Root {
}
