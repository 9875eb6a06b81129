/*
 * An event that carries a ResponseEntity typed with PrizeCntResBody. The constructor stores it
 * without a null check, and the getter returns that same reference.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.prize.PrizeCntResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class PrizeCntEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "PrizeCntEvent";

    private ResponseEntity<PrizeCntResBody> responseEntity;

    public PrizeCntEvent(ResponseEntity<PrizeCntResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<PrizeCntResBody> getResponseEntity() {
        return responseEntity;
    }
}
