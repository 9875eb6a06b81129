/*
 * An event that carries the order-detail response, typed with OrderDetailResBody. The constructor
 * stores the entity without checks, so the getter may return null.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.invest.OrderDetailResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class OrderDetailEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "OrderDetailEvent";

    private ResponseEntity<OrderDetailResBody> responseEntity;

    public OrderDetailEvent(ResponseEntity<OrderDetailResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<OrderDetailResBody> getResponseEntity() {
        return responseEntity;
    }
}
