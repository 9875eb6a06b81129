/*
 * An event that carries a ResponseEntity typed with QueryCardBinResBody. It is assigned once in
 * the constructor, and no setter exists to replace it later.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.other.QueryCardBinResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class QueryCardBinEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "QueryCardBinEvent";

    private ResponseEntity<QueryCardBinResBody> responseEntity;

    public QueryCardBinEvent(ResponseEntity<QueryCardBinResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<QueryCardBinResBody> getResponseEntity() {
        return responseEntity;
    }
}
