/*
 * An event that carries the channel-list response, typed with QueryPlatformConfigResBody, whose
 * body lists Channel entries. The entity is set once at construction and is never changed.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.other.QueryPlatformConfigResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class QueryPlatformConfigEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "QueryPlatformConfigEvent";

    private ResponseEntity<QueryPlatformConfigResBody> responseEntity;

    public QueryPlatformConfigEvent(ResponseEntity<QueryPlatformConfigResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<QueryPlatformConfigResBody> getResponseEntity() {
        return responseEntity;
    }
}
