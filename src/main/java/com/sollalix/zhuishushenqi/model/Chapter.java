package com.sollalix.zhuishushenqi.model;

public class Chapter {
    private String link;
    private String body;

    public void setLink(String link) {
        this.link = link;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
