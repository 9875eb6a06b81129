/*
 * An event that carries the response to a project purchase. The body is a MessageResBody, so
 * besides the result code only one message string is delivered.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class PurchaseProjectEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "PurchaseProjectEvent";

    private ResponseEntity<MessageResBody> responseEntity;

    public PurchaseProjectEvent(ResponseEntity<MessageResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<MessageResBody> getResponseEntity() {
        return responseEntity;
    }
}
