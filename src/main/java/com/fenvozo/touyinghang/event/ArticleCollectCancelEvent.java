package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.network.ResponseEntity;

public class ArticleCollectCancelEvent {
	@SuppressWarnings("unused")
	private static final String TAG = "ArticleCollectCancelEvent";
	
	/**
	 * Untyped like ArticleCollectAddEvent, so any ResponseEntity is accepted, and the setter
	 * replaces it as given.
	 */
	private ResponseEntity successEntityResponseEntity;

	public ArticleCollectCancelEvent(ResponseEntity successEntityResponseEntity) {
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
