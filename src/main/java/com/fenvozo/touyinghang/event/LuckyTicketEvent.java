/*
 * Wraps the lucky-ticket response, whose LuckyTicketResBody body holds a list of WinPrize records.
 * The constructor stores the response and the setter may later replace it.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.other.LuckyTicketResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class LuckyTicketEvent {

	private ResponseEntity<LuckyTicketResBody> responseEntity;

	public LuckyTicketEvent(ResponseEntity<LuckyTicketResBody> responseEntity) {
		super();
		this.responseEntity = responseEntity;
	}

	public ResponseEntity<LuckyTicketResBody> getResponseEntity() {
		return responseEntity;
	}

	public void setResponseEntity(ResponseEntity<LuckyTicketResBody> responseEntity) {
		this.responseEntity = responseEntity;
	}
	
	
}
