/*
 * An event that carries the result of a quick payment. Its MessageResBody body holds a single
 * message string, and the entity is set once at construction.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class QuickPayEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "QuickPayEvent";

    private ResponseEntity<MessageResBody> responseEntity;

    public QuickPayEvent(ResponseEntity<MessageResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<MessageResBody> getResponseEntity() {
        return responseEntity;
    }
}
