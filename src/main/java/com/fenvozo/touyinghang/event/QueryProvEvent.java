/*
 * An event that carries the province-list response, typed with QueryProvResBody. The entity is
 * stored without checks at construction and is returned unchanged by the getter.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.other.QueryProvResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class QueryProvEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "QueryProvEvent";

    private ResponseEntity<QueryProvResBody> responseEntity;

    public QueryProvEvent(ResponseEntity<QueryProvResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<QueryProvResBody> getResponseEntity() {
        return responseEntity;
    }
}
