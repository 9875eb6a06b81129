/*
 * A response body that wraps a single hot Article, which may be null.
 */
package com.fenvozo.touyinghang.entity.response.article;

import com.fenvozo.touyinghang.entity.Article;

/**
 * 热门资讯
 */
public class ArticleHotResBody {
    private Article article;

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }
}
