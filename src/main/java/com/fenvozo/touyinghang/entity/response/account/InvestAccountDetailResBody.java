/*
 * Response wrapping one user investment account. The getter returns the same object that was set,
 * so changes made through it show up in this body.
 */
package com.fenvozo.touyinghang.entity.response.account;

import com.fenvozo.touyinghang.entity.UserInvestAccount;

public class InvestAccountDetailResBody {
    private static final String TAG = "InvestAccountDetailResBody";
    private UserInvestAccount userInvestAccount;//用户投资账户实体

    public UserInvestAccount getUserInvestAccount() {
        return userInvestAccount;
    }

    public void setUserInvestAccount(UserInvestAccount userInvestAccount) {
        this.userInvestAccount = userInvestAccount;
    }
}
