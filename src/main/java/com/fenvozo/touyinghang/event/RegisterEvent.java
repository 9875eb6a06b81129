/*
 * An event that carries the registration response, whose body is a UserInfo. The entity is set
 * once in the constructor and returned exactly as stored.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.UserInfo;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class RegisterEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "RegisterEvent";

    private ResponseEntity<UserInfo> responseEntity;

    public RegisterEvent(ResponseEntity<UserInfo> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<UserInfo> getResponseEntity() {
        return responseEntity;
    }
}
