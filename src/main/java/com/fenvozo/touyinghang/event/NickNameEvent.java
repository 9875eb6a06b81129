/*
 * An event that wraps an untyped ResponseEntity for a nickname change. The entity is set once at
 * construction and is never replaced.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.network.ResponseEntity;

public class NickNameEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "NickNameEvent";

    private ResponseEntity responseEntity;

    public NickNameEvent(ResponseEntity responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity getResponseEntity() {
        return responseEntity;
    }
}
