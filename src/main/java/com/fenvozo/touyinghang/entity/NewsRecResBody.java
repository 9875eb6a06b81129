/*
 * Carries the Article list of a response body through a plain getter and setter sharing one
 * reference.
 */
package com.fenvozo.touyinghang.entity;

import java.util.ArrayList;

public class NewsRecResBody {
    private static final String TAG = "NewsRecResBody";
    private ArrayList<Article> articles;

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }
}
