/*
 * An event that wraps the raw, untyped ResponseEntity of a login-password change. The entity is
 * fixed at construction and can only be read afterwards.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.network.ResponseEntity;

public class LoginPasModifyEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "LoginPasModifyEvent";

    private ResponseEntity responseEntity;

    public LoginPasModifyEvent(ResponseEntity responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity getResponseEntity() {
        return responseEntity;
    }
}
