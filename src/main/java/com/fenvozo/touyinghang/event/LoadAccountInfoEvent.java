/*
 * Wraps a response whose body is the UserInfo itself, the same body type LoginEvent carries. The
 * accessors are named getUserInfoResponseEntity and setUserInfoResponseEntity rather than the
 * usual getResponseEntity.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class LoadAccountInfoEvent {
	private ResponseEntity<UserInfo> userInfoResponseEntity;

	public LoadAccountInfoEvent(ResponseEntity<UserInfo> userInfoResponseEntity) {
		super();
		this.userInfoResponseEntity = userInfoResponseEntity;
	}

	public ResponseEntity<UserInfo> getUserInfoResponseEntity() {
		return userInfoResponseEntity;
	}

	public void setUserInfoResponseEntity(ResponseEntity<UserInfo> userInfoResponseEntity) {
		this.userInfoResponseEntity = userInfoResponseEntity;
	}
}
