/*
 * An event that carries the city-list response, typed with QueryCityResBody. The entity is fixed
 * at construction and is read back through the getter, possibly null.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.other.QueryCityResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class QueryCityEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "QueryCityEvent";

    private ResponseEntity<QueryCityResBody> responseEntity;

    public QueryCityEvent(ResponseEntity<QueryCityResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<QueryCityResBody> getResponseEntity() {
        return responseEntity;
    }
}
