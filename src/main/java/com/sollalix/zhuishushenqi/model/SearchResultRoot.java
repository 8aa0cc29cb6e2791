package com.sollalix.zhuishushenqi.model;

public class SearchResultRoot extends Root {
}
