/*
 * An event that carries the purchase-confirmation response, typed with PurchaseConfirmResBody. The
 * entity is fixed at construction, and receivers read it through the single getter.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.invest.PurchaseConfirmResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class PurchaseConfirmEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "PurchaseConfirmEvent";

    private ResponseEntity<PurchaseConfirmResBody> responseEntity;

    public PurchaseConfirmEvent(ResponseEntity<PurchaseConfirmResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<PurchaseConfirmResBody> getResponseEntity() {
        return responseEntity;
    }
}
