package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.account.CheckEleAccountResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class CheckEleAccountEvent {
	@SuppressWarnings("unused")
	private static final String TAG = "CheckEleAccountEvent";
	
	private ResponseEntity<CheckEleAccountResBody> checkEleAccountResBody;

	public CheckEleAccountEvent(ResponseEntity<CheckEleAccountResBody> checkEleAccountResBody) {
		super();
		this.checkEleAccountResBody = checkEleAccountResBody;
	}

	/**
	 * These accessors say SuccessEntity but read and write checkEleAccountResBody, which holds the
	 * whole response, not just its body.
	 */
	public ResponseEntity<CheckEleAccountResBody> getSuccessEntityResponseEntity() {
		return checkEleAccountResBody;
	}

	public void setSuccessEntityResponseEntity(ResponseEntity<CheckEleAccountResBody> checkEleAccountResBody) {
		this.checkEleAccountResBody = checkEleAccountResBody;
	}
	

}
