/*
 * An event that carries the repayment-record list response, typed with QueryRepayRecordResBody,
 * whose body holds one page and a total. The entity is fixed once the event is constructed.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.invest.QueryRepayRecordResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class QueryRepayRecordEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "QueryRepayRecordEvent";

    private ResponseEntity<QueryRepayRecordResBody> responseEntity;

    public QueryRepayRecordEvent(ResponseEntity<QueryRepayRecordResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<QueryRepayRecordResBody> getResponseEntity() {
        return responseEntity;
    }
}
