/*
 * Wraps a response typed with ArticleCollectResBody, unlike the add and cancel events beside it,
 * which use a raw ResponseEntity. The constructor and setter both store the reference they are
 * given.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.article.ArticleCollectResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class ArticleCollectCallbackEvent {
	@SuppressWarnings("unused")
	private static final String TAG = "ArticleCollectCallbackEvent";

	private ResponseEntity<ArticleCollectResBody> responseEntity;

	public ArticleCollectCallbackEvent(
			ResponseEntity<ArticleCollectResBody> responseEntity) {
		super();
		this.responseEntity = responseEntity;
	}

	public ResponseEntity<ArticleCollectResBody> getResponseEntity() {
		return responseEntity;
	}

	public void setResponseEntity(
			ResponseEntity<ArticleCollectResBody> responseEntity) {
		this.responseEntity = responseEntity;
	}
	

}
