/*
 * An event that carries the response to an invest-account password change. Its body is a
 * MessageResBody, so only a single message string comes back besides the result code.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.account.MessageResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class ModifyInvestAccountPwdEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "ModifyInvestAccountPwdEvent";

    private ResponseEntity<MessageResBody> responseEntity;

    public ModifyInvestAccountPwdEvent(ResponseEntity<MessageResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<MessageResBody> getResponseEntity() {
        return responseEntity;
    }
}
