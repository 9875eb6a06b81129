/*
 * Wraps the CheckEleAccountResBody response in an event object. The constructor stores it and the
 * setter can later replace it, with no null check in either.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.account.CheckEleAccountResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class CheckEleAccountEvent {
	@SuppressWarnings("unused")
	private static final String TAG = "CheckEleAccountEvent";
	
	private ResponseEntity<CheckEleAccountResBody> responseEntity;

	public CheckEleAccountEvent(ResponseEntity<CheckEleAccountResBody> responseEntity) {
		super();
		this.responseEntity = responseEntity;
	}

	public ResponseEntity<CheckEleAccountResBody> getResponseEntity() {
		return responseEntity;
	}

	public void setResponseEntity(ResponseEntity<CheckEleAccountResBody> responseEntity) {
		this.responseEntity = responseEntity;
	}
	

}
