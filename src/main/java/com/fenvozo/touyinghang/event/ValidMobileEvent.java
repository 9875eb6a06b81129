/*
 * An event that wraps an untyped ResponseEntity for a mobile-number check. The entity is set once
 * at construction and is never changed.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.network.ResponseEntity;

public class ValidMobileEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "ValidMobileEvent";

    private ResponseEntity responseEntity;

    public ValidMobileEvent(ResponseEntity responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity getResponseEntity() {
        return responseEntity;
    }
}
