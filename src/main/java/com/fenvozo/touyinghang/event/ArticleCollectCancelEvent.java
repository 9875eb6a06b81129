/*
 * Wraps the response to cancelling an article collection in a raw ResponseEntity, so the body type
 * is not checked at compile time. The setter replaces the stored response.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.network.ResponseEntity;

public class ArticleCollectCancelEvent {
	@SuppressWarnings("unused")
	private static final String TAG = "ArticleCollectCancelEvent";
	
	private ResponseEntity responseEntity;

	public ArticleCollectCancelEvent(ResponseEntity responseEntity) {
		super();
		this.responseEntity = responseEntity;
	}

	public ResponseEntity getResponseEntity() {
		return responseEntity;
	}

	public void setResponseEntity(ResponseEntity responseEntity) {
		this.responseEntity = responseEntity;
	}
	

}
