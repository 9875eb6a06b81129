/*
 * An event that carries the result of an invest-account recharge. The body is a MessageResBody
 * with one message string, and the entity cannot be replaced after construction.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class RechargeInvestAccountEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "RechargeInvestAccountEvent";

    private ResponseEntity<MessageResBody> responseEntity;

    public RechargeInvestAccountEvent(ResponseEntity<MessageResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<MessageResBody> getResponseEntity() {
        return responseEntity;
    }
}
