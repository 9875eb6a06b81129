/*
 * Wraps the investment-account query response typed with InvestAccountQueryResBody. Unlike most
 * events here, its accessors are named getResBodyResponseEntity and setResBodyResponseEntity
 * rather than getResponseEntity, so code handling it must call those names.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.account.InvestAccountQueryResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class InvestAccountQueryEvent {

    @SuppressWarnings("unused")
    private static final String TAG = "InvestAccountQueryEvent";

    private ResponseEntity<InvestAccountQueryResBody> resBodyResponseEntity;

    public InvestAccountQueryEvent(ResponseEntity<InvestAccountQueryResBody> resBodyResponseEntity) {
        super();
        this.resBodyResponseEntity = resBodyResponseEntity;
    }

    public ResponseEntity<InvestAccountQueryResBody> getResBodyResponseEntity() {
        return resBodyResponseEntity;
    }

    public void setResBodyResponseEntity(ResponseEntity<InvestAccountQueryResBody> resBodyResponseEntity) {
        this.resBodyResponseEntity = resBodyResponseEntity;
    }

}
