/*
 * An event that carries the result of an invest-account withdrawal. The body is a MessageResBody
 * with one message string, and the entity is set only by the constructor.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class WithdrawInvestAccountEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "WithdrawInvestAccountEvent";

    private ResponseEntity<MessageResBody> responseEntity;

    public WithdrawInvestAccountEvent(ResponseEntity<MessageResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<MessageResBody> getResponseEntity() {
        return responseEntity;
    }
}
