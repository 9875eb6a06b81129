/*
 * Wraps the raw response for a ForgetLoginPas request. With no setter and a raw type, it is set
 * once and its body type is not checked.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.network.ResponseEntity;

public class ForgetLoginPasEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "ForgetLoginPasEvent";

    private ResponseEntity responseEntity;

    public ForgetLoginPasEvent(ResponseEntity responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity getResponseEntity() {
        return responseEntity;
    }

}
