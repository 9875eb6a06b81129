/*
 * An event that carries the logout response, typed with QuitLoginRes. The entity is stored once by
 * the constructor and is only read afterwards.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.QuitLoginRes;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class QuitLoginEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "QuitLoginEvent";

    private ResponseEntity<QuitLoginRes> responseEntity;

    public QuitLoginEvent(ResponseEntity<QuitLoginRes> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<QuitLoginRes> getResponseEntity() {
        return responseEntity;
    }
}
