/*
 * An event that carries the SMS-send response, typed with SmsSendResBody. The entity is stored
 * once by the constructor and may be null when read.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.other.SmsSendResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class SmsSendEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "SmsSendEvent";

    private ResponseEntity<SmsSendResBody> responseEntity;

    public SmsSendEvent(ResponseEntity<SmsSendResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<SmsSendResBody> getResponseEntity() {
        return responseEntity;
    }
}
