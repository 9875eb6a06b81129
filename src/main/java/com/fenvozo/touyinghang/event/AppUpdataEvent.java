/*
 * Wraps a ResponseEntity of AppUpdataResBody. With no setter, the response is set once in the
 * constructor and only read afterwards.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.other.AppUpdataResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class AppUpdataEvent {
	
	private ResponseEntity<AppUpdataResBody> responseEntity;

	public AppUpdataEvent(ResponseEntity<AppUpdataResBody> responseEntity) {
		super();
		this.responseEntity = responseEntity;
	}

	public ResponseEntity<AppUpdataResBody> getResponseEntity() {
		return responseEntity;
	}

}
