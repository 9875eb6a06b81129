/*
 * Wraps the HTML body of a news item, kept apart from Article's list fields.
 */
package com.fenvozo.touyinghang.entity;

/**
 * 资讯正文
 */
public class ArticleData {
    private String content;//正文（HTML）

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
