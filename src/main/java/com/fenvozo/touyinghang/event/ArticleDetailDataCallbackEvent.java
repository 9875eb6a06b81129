/*
 * Wraps a ResponseEntity typed with ArticleDetailResBody in one event object. The getter and
 * setter work on the single stored reference, so a setter call changes what every holder of this
 * event sees.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.article.ArticleDetailResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class ArticleDetailDataCallbackEvent {

	@SuppressWarnings("unused")
	private static final String TAG = "ArticleDetailDataCallbackEvent";

	private ResponseEntity<ArticleDetailResBody> articleDetailResBodyResponseEntity;

	public ArticleDetailDataCallbackEvent(
			ResponseEntity<ArticleDetailResBody> articleDetailResBodyResponseEntity) {
		super();
		this.articleDetailResBodyResponseEntity = articleDetailResBodyResponseEntity;
	}

	public ResponseEntity<ArticleDetailResBody> getArticleDetailResBodyResponseEntity() {
		return articleDetailResBodyResponseEntity;
	}

	public void setArticleDetailResBodyResponseEntity(
			ResponseEntity<ArticleDetailResBody> articleDetailResBodyResponseEntity) {
		this.articleDetailResBodyResponseEntity = articleDetailResBodyResponseEntity;
	}

}
