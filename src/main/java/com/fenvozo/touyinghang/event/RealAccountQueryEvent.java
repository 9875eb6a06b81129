/*
 * An event that carries a ResponseEntity typed with RealAccountQueryResBody. The constructor
 * assigns it without a null check, and there is no setter to change it later.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.account.RealAccountQueryResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class RealAccountQueryEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "RealAccountQueryEvent";

    private ResponseEntity<RealAccountQueryResBody> responseEntity;

    public RealAccountQueryEvent(ResponseEntity<RealAccountQueryResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<RealAccountQueryResBody> getResponseEntity() {
        return responseEntity;
    }
}
