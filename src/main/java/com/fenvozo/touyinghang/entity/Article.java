/*
 * Carries one news item as a plain bean. The list fields sit here, and the body is held separately
 * in ArticleData.
 */
package com.fenvozo.touyinghang.entity;

import java.util.Date;

/**
 * 资讯
 */
public class Article {
    private String id;
    /**
     * Holds HTML, so it needs HTML rendering rather than plain text display.
     */
    private String title;//标题（HTML）
    private String summary;//摘要
    private String copyFrom;//来源
    /**
     * A java.util.Date, so how it is read from the server depends on whatever deserializer fills
     * this bean.
     */
    private Date createDate;//发布时间
    private String image;//图片地址
    /**
     * Boxed, like collect. Either may be null when unset, and unboxing a null value throws a
     * NullPointerException.
     */
    private Integer hits;//阅读数
    private Boolean collect;//是否已收藏
    /**
     * A separate object, so reading the body takes two steps: getArticleData(), then getContent().
     */
    private ArticleData articleData;//正文

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCopyFrom() {
        return copyFrom;
    }

    public void setCopyFrom(String copyFrom) {
        this.copyFrom = copyFrom;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getHits() {
        return hits;
    }

    public void setHits(Integer hits) {
        this.hits = hits;
    }

    public Boolean getCollect() {
        return collect;
    }

    public void setCollect(Boolean collect) {
        this.collect = collect;
    }

    public ArticleData getArticleData() {
        return articleData;
    }

    public void setArticleData(ArticleData articleData) {
        this.articleData = articleData;
    }
}
