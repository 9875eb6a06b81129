package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.invest.AllMyInvestResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class AllMyInvestEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "AllMyInvestEvent";

    private ResponseEntity<AllMyInvestResBody> allMyInvestEvent;

    public AllMyInvestEvent(ResponseEntity<AllMyInvestResBody> allMyInvestEvent) {
        super();
        this.allMyInvestEvent = allMyInvestEvent;
    }

    /**
     * Returns the same response passed to the constructor or setter; the accessor names don't
     * follow the field name.
     */
    public ResponseEntity<AllMyInvestResBody> getSuccessEntityResponseEntity() {
        return allMyInvestEvent;
    }

    public void setSuccessEntityResponseEntity(ResponseEntity<AllMyInvestResBody> allMyInvestEvent) {
        this.allMyInvestEvent = allMyInvestEvent;
    }

}
