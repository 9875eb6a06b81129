package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.network.ResponseEntity;

public class ErrorLogEvent {
	@SuppressWarnings("unused")
	private static final String TAG = "ErrorLogEvent";

	/**
	 * Raw ResponseEntity; the SuccessEntity accessors read and write this same field whatever it
	 * holds.
	 */
	private ResponseEntity responseEntity;

	public ErrorLogEvent(ResponseEntity responseEntity) {
		super();
		this.responseEntity = responseEntity;
	}

	public ResponseEntity getSuccessEntityResponseEntity() {
		return responseEntity;
	}

	public void setSuccessEntityResponseEntity(ResponseEntity responseEntity) {
		this.responseEntity = responseEntity;
	}

}
