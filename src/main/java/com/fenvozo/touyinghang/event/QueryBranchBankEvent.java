/*
 * An event that carries the branch-bank query response, typed with QueryBranchBankResBody. The
 * entity is stored as given, without checks, and is returned unchanged, so it may be null.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.other.QueryBranchBankResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class QueryBranchBankEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "QueryBranchBankEvent";

    private ResponseEntity<QueryBranchBankResBody> responseEntity;

    public QueryBranchBankEvent(ResponseEntity<QueryBranchBankResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<QueryBranchBankResBody> getResponseEntity() {
        return responseEntity;
    }
}
