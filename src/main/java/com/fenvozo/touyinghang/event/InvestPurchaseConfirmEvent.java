package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.invest.InvestPurchaseConfirmResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class InvestPurchaseConfirmEvent {
	
	@SuppressWarnings("unused")
	private static final String TAG = "InvestPurchaseConfirmEvent";
	
	/**
	 * Named after the event class, but it holds the response; the SuccessEntity accessors read and
	 * write it.
	 */
	private ResponseEntity<InvestPurchaseConfirmResBody> investPurchaseConfirmEvent;

	public InvestPurchaseConfirmEvent(ResponseEntity<InvestPurchaseConfirmResBody> investPurchaseConfirmEvent) {
		super();
		this.investPurchaseConfirmEvent = investPurchaseConfirmEvent;
	}

	public ResponseEntity<InvestPurchaseConfirmResBody> getSuccessEntityResponseEntity() {
		return investPurchaseConfirmEvent;
	}

	public void setSuccessEntityResponseEntity(ResponseEntity<InvestPurchaseConfirmResBody> investPurchaseConfirmEvent) {
		this.investPurchaseConfirmEvent = investPurchaseConfirmEvent;
	}
	

}
