package com.sollalix.zhuishushenqi.model;

public class Toc extends Root {
}
