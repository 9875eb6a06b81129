package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.network.ResponseEntity;

public class ArticleCollectAddEvent {
	@SuppressWarnings("unused")
	private static final String TAG = "ArticleCollectAddEvent";
	
	/**
	 * Declared without a type argument, unlike the typed events, so any ResponseEntity can be
	 * passed in.
	 */
	private ResponseEntity successEntityResponseEntity;

	public ArticleCollectAddEvent(ResponseEntity successEntityResponseEntity) {
		super();
		this.successEntityResponseEntity = successEntityResponseEntity;
	}

	public ResponseEntity getSuccessEntityResponseEntity() {
		return successEntityResponseEntity;
	}

	public void setSuccessEntityResponseEntity(ResponseEntity successEntityResponseEntity) {
		this.successEntityResponseEntity = successEntityResponseEntity;
	}
	

}
