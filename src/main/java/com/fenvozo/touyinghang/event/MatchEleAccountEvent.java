/*
 * An event that carries a ResponseEntity typed with MatchEleAccountResBody. The entity is set once
 * in the constructor, has no setter, and is returned exactly as stored, possibly null.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.account.MatchEleAccountResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class MatchEleAccountEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "MatchEleAccountEvent";

    private ResponseEntity<MatchEleAccountResBody> responseEntity;

    public MatchEleAccountEvent(ResponseEntity<MatchEleAccountResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<MatchEleAccountResBody> getResponseEntity() {
        return responseEntity;
    }
}
