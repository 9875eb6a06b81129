/*
 * An event that carries a ResponseEntity typed with OtherCardInfo. The entity is set once at
 * construction, with no setter, and is returned exactly as stored.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.OtherCardInfo;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class OtherCardQueryEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "OtherCardQueryEvent";

    private ResponseEntity<OtherCardInfo> responseEntity;

    public OtherCardQueryEvent(ResponseEntity<OtherCardInfo> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<OtherCardInfo> getResponseEntity() {
        return responseEntity;
    }
}
