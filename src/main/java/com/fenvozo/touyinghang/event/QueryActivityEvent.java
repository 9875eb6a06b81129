/*
 * An event that carries the draw-activity query response, typed with DrawActivityResBody. The
 * entity is set once in the constructor and is only read afterwards.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.prize.DrawActivityResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class QueryActivityEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "QueryActivityEvent";

    private ResponseEntity<DrawActivityResBody> responseEntity;

    public QueryActivityEvent(ResponseEntity<DrawActivityResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<DrawActivityResBody> getResponseEntity() {
        return responseEntity;
    }
}
