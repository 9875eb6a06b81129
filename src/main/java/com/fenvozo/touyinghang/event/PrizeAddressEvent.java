/*
 * An event that carries the prize-address response, typed with PrizeAddressResBody. The entity is
 * set once in the constructor and is never modified after that.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.prize.PrizeAddressResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class PrizeAddressEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "PrizeAddressEvent";

    private ResponseEntity<PrizeAddressResBody> responseEntity;

    public PrizeAddressEvent(ResponseEntity<PrizeAddressResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<PrizeAddressResBody> getResponseEntity() {
        return responseEntity;
    }
}
