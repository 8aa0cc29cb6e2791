package com.sollalix.zhuishushenqi.model;

public class PayBalance extends Root {
}
