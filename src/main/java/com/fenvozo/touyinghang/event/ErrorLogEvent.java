/*
 * Wraps a response tied to error logging. The constructor stores it and the setter can replace it
 * later, with no checks on either path.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.network.ResponseEntity;

public class ErrorLogEvent {
	@SuppressWarnings("unused")
	private static final String TAG = "ErrorLogEvent";

	/**
	 * Raw ResponseEntity, so it holds whatever response it is given.
	 */
	private ResponseEntity responseEntity;

	public ErrorLogEvent(ResponseEntity responseEntity) {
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
