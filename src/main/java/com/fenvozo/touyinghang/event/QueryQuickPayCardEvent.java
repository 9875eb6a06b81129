/*
 * An event that carries the quick-pay card list response, typed with QueryQuickPayCardResBody,
 * whose body holds the cards and a total. The entity is set only in the constructor.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.account.QueryQuickPayCardResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class QueryQuickPayCardEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "QueryQuickPayCardEvent";

    private ResponseEntity<QueryQuickPayCardResBody> responseEntity;

    public QueryQuickPayCardEvent(ResponseEntity<QueryQuickPayCardResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<QueryQuickPayCardResBody> getResponseEntity() {
        return responseEntity;
    }
}
