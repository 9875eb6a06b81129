/*
 * An event that carries a repayment-record detail response, typed with RepayRecordDetailResBody.
 * The entity is assigned once at construction and is exposed read-only through the getter.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.invest.RepayRecordDetailResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class RepayRecordDetailEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "RepayRecordDetailEvent";

    private ResponseEntity<RepayRecordDetailResBody> responseEntity;

    public RepayRecordDetailEvent(ResponseEntity<RepayRecordDetailResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<RepayRecordDetailResBody> getResponseEntity() {
        return responseEntity;
    }
}
