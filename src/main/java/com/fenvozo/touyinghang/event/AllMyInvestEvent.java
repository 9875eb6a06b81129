/*
 * Wraps one ResponseEntity typed with AllMyInvestResBody, so the response can be passed around as
 * a single event object. The setter lets the wrapped response be swapped after construction.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.invest.AllMyInvestResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class AllMyInvestEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "AllMyInvestEvent";

    private ResponseEntity<AllMyInvestResBody> responseEntity;

    public AllMyInvestEvent(ResponseEntity<AllMyInvestResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<AllMyInvestResBody> getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntity<AllMyInvestResBody> responseEntity) {
        this.responseEntity = responseEntity;
    }

}
