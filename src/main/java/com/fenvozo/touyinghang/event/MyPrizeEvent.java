/*
 * An event that carries a ResponseEntity typed with MyPrizeResBody. The entity is assigned once in
 * the constructor and is only read through the getter afterwards.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.prize.MyPrizeResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

public class MyPrizeEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "MyPrizeEvent";

    private ResponseEntity<MyPrizeResBody> responseEntity;

    public MyPrizeEvent(ResponseEntity<MyPrizeResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<MyPrizeResBody> getResponseEntity() {
        return responseEntity;
    }
}
