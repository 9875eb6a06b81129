/*
 * Wraps a response whose body is the UserInvestAccount itself rather than a dedicated response
 * body class. The constructor and setter both store the given reference without copying.
 */
package com.fenvozo.touyinghang.event;

import com.fenvozo.touyinghang.entity.UserInvestAccount;
import com.fenvozo.touyinghang.network.ResponseEntity;

/**
 * 添加投资账户后的返回对象
 */
public class InvestAccountAddEvent {
    private ResponseEntity<UserInvestAccount> responseEntity;

    public InvestAccountAddEvent(ResponseEntity<UserInvestAccount> responseEntity) {
        super();
        this.responseEntity = responseEntity;
    }

    public ResponseEntity<UserInvestAccount> getResponseEntity() {
        return responseEntity;
    }

    public void setResponseEntity(ResponseEntity<UserInvestAccount> responseEntity) {
        this.responseEntity = responseEntity;
    }

}
