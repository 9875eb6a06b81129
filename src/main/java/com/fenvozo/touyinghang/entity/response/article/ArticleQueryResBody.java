/*
 * A response body for an article list. It holds one page of Article items and a separate total,
 * which is not derived from the list's size.
 */
package com.fenvozo.touyinghang.entity.response.article;

import com.fenvozo.touyinghang.entity.Article;
import java.util.ArrayList;

/**
 * 资讯列表
 */
public class ArticleQueryResBody {
    private ArrayList<Article> articles;
    private Integer total;

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
