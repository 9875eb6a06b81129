package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.article.ArticleDetailResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

/**
 * Wraps the article detail response, which the setter replaces.
 */
public class ArticleDetailDataCallbackEvent {

	@SuppressWarnings("unused")
	private static final String TAG = "ArticleDetailDataCallbackEvent";

	private ResponseEntity<ArticleDetailResBody> articleDetailResBodyResponseEntity;

	/**
	 * The parameter name differs from the field only in the case of its first letter, and Java
	 * treats them as separate names.
	 */
	public ArticleDetailDataCallbackEvent(
			ResponseEntity<ArticleDetailResBody> ArticleDetailResBodyResponseEntity) {
		super();
		this.articleDetailResBodyResponseEntity = ArticleDetailResBodyResponseEntity;
	}

	public ResponseEntity<ArticleDetailResBody> getArticleDetailResBodyResponseEntity() {
		return articleDetailResBodyResponseEntity;
	}

	public void setArticleDetailResBodyResponseEntity(
			ResponseEntity<ArticleDetailResBody> articleDetailResBodyResponseEntity) {
		this.articleDetailResBodyResponseEntity = articleDetailResBodyResponseEntity;
	}

}
