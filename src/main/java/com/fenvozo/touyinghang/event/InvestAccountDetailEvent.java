/*
 * Holds a single ResponseEntity typed with InvestAccountDetailResBody. The constructor stores it
 * and the setter may replace it, so readers get whichever response was stored last, including
 * null.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.response.account.InvestAccountDetailResBody;
import com.fenvozo.touyinghang.network.ResponseEntity;

/**
 * 获取投资账户详情后的返回对象
 */
public class InvestAccountDetailEvent {
    @SuppressWarnings("unused")
    private static final String TAG = "InvestAccountDetailEvent";

    private ResponseEntity<InvestAccountDetailResBody> responseEntity;

    public InvestAccountDetailEvent(ResponseEntity<InvestAccountDetailResBody> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<InvestAccountDetailResBody> getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntity<InvestAccountDetailResBody> responseEntity) {
        this.responseEntity = responseEntity;
    }

}
