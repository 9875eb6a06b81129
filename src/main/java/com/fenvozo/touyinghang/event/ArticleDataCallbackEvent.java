/*
 * Bundles two article responses in one event: an article query result and a hot-article result,
 * each held in its own typed ResponseEntity. The constructor sets both together, and the setters
 * can replace them one at a time.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.article.ArticleHotResBody;
import com.fenvozo.touyinghang.entity.response.article.ArticleQueryResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class ArticleDataCallbackEvent {
	@SuppressWarnings("unused")
	private static final String TAG = "ArticleDataCallbackEvent";

	private ResponseEntity<ArticleQueryResBody> articleQueryResBodyResponseEntity;
	private ResponseEntity<ArticleHotResBody> articleHotResBodyResponseEntity;

	/**
	 * Nothing here checks the arguments, so a null passed for either response is stored and later
	 * returned by its getter. Handlers should check each one separately.
	 */
	public ArticleDataCallbackEvent(
			ResponseEntity<ArticleQueryResBody> articleQueryResBodyResponseEntity,
			ResponseEntity<ArticleHotResBody> articleHotResBodyResponseEntity) {
		super();
		this.articleQueryResBodyResponseEntity = articleQueryResBodyResponseEntity;
		this.articleHotResBodyResponseEntity = articleHotResBodyResponseEntity;
	}

	public ResponseEntity<ArticleQueryResBody> getArticleQueryResBodyResponseEntity() {
		return articleQueryResBodyResponseEntity;
	}

	public void setArticleQueryResBodyResponseEntity(
			ResponseEntity<ArticleQueryResBody> articleQueryResBodyResponseEntity) {
		this.articleQueryResBodyResponseEntity = articleQueryResBodyResponseEntity;
	}

	public ResponseEntity<ArticleHotResBody> getArticleHotResBodyResponseEntity() {
		return articleHotResBodyResponseEntity;
	}

	public void setArticleHotResBodyResponseEntity(
			ResponseEntity<ArticleHotResBody> articleHotResBodyResponseEntity) {
		this.articleHotResBodyResponseEntity = articleHotResBodyResponseEntity;
	}

}
