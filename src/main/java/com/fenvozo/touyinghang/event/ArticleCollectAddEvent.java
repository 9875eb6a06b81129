/*
 * Wraps the response to adding an article collection. The ResponseEntity is used as a raw type, so
 * no body type is checked at compile time.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.network.ResponseEntity;

public class ArticleCollectAddEvent {
	@SuppressWarnings("unused")
	private static final String TAG = "ArticleCollectAddEvent";
	
	private ResponseEntity responseEntity;

	public ArticleCollectAddEvent(ResponseEntity responseEntity) {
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
