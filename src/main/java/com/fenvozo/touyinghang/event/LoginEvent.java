/*
 * Wraps the login response, whose body is a UserInfo. The constructor stores it and the setter can
 * replace it, with no null check.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class LoginEvent {

	private ResponseEntity<UserInfo> responseEntity;

	public LoginEvent(ResponseEntity<UserInfo> responseEntity) {
		super();
		this.responseEntity = responseEntity;
	}

	public ResponseEntity<UserInfo> getResponseEntity() {
		return responseEntity;
	}

	public void setResponseEntity(ResponseEntity<UserInfo> responseEntity) {
		this.responseEntity = responseEntity;
	}
	
}
