/*
 * Response holding one article and whether the user has collected it.
 */
package com.fenvozo.touyinghang.entity.response.article;

import com.fenvozo.touyinghang.entity.Article;

public class ArticleDetailResBody {
    private static final String TAG = "ArticleDetailResBody";
    private Article article;//文章实体
    /**
     * A primitive boolean, so it reads false until it is set; the getter is isCollect() and the
     * setter is setIsCollect.
     */
    private boolean isCollect;

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }
}
