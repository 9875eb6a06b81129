/*
 * Wraps the response whose body is CheckIdNoResBody. That body's hasIdNo flag is a Boolean that
 * may be null, so readers should not unbox it blindly.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.user.CheckIdNoResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class CheckIdNoEvent {

	private ResponseEntity<CheckIdNoResBody> responseEntity;

	public CheckIdNoEvent(ResponseEntity<CheckIdNoResBody> responseEntity) {
		super();
		this.responseEntity = responseEntity;
	}

	public ResponseEntity<CheckIdNoResBody> getResponseEntity() {
		return responseEntity;
	}

	public void setResponseEntity(
			ResponseEntity<CheckIdNoResBody> responseEntity) {
		this.responseEntity = responseEntity;
	}

}
