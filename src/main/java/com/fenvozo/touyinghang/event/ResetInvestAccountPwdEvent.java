/*
 * An event that carries the result of an invest-account password reset. The MessageResBody body
 * holds one message string, and the entity is fixed at construction.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class ResetInvestAccountPwdEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "ResetInvestAccountPwdEvent";

    private ResponseEntity<MessageResBody> responseEntity;

    public ResetInvestAccountPwdEvent(ResponseEntity<MessageResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<MessageResBody> getResponseEntity() {
        return responseEntity;
    }
}
