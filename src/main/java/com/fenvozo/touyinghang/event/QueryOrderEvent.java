/*
 * An event that carries the order-list response, typed with QueryOrderResBody. The constructor
 * stores the entity as given, and the event exposes it through one getter.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.invest.QueryOrderResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class QueryOrderEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "QueryOrderEvent";

    private ResponseEntity<QueryOrderResBody> responseEntity;

    public QueryOrderEvent(ResponseEntity<QueryOrderResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<QueryOrderResBody> getResponseEntity() {
        return responseEntity;
    }
}
