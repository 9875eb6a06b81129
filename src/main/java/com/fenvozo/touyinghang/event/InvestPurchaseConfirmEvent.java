/*
 * Wraps the purchase-confirmation response typed with InvestPurchaseConfirmResBody in one event
 * object. The constructor stores it and the setter may replace it without a null check, so a
 * handler should check the response before reading its body.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.invest.InvestPurchaseConfirmResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class InvestPurchaseConfirmEvent {
	
	@SuppressWarnings("unused")
	private static final String TAG = "InvestPurchaseConfirmEvent";
	
	private ResponseEntity<InvestPurchaseConfirmResBody> responseEntity;

	public InvestPurchaseConfirmEvent(ResponseEntity<InvestPurchaseConfirmResBody> responseEntity) {
		super();
		this.responseEntity = responseEntity;
	}

	public ResponseEntity<InvestPurchaseConfirmResBody> getResponseEntity() {
		return responseEntity;
	}

	public void setResponseEntity(ResponseEntity<InvestPurchaseConfirmResBody> responseEntity) {
		this.responseEntity = responseEntity;
	}
	

}
