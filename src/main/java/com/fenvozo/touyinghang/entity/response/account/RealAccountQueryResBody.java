/*
 * Response wrapping the user's real-name account, which is held by reference and stays null until
 * setUserRealAccount is called.
 */
package com.fenvozo.touyinghang.entity.response.account;

import com.fenvozo.touyinghang.entity.UserRealAccount;

public class RealAccountQueryResBody {
    private static final String TAG = "RealAccountQueryResBody";
    private UserRealAccount userRealAccount;//用户实名账户，用于显示实名信息

    public UserRealAccount getUserRealAccount() {
        return userRealAccount;
    }

    public void setUserRealAccount(UserRealAccount userRealAccount) {
        this.userRealAccount = userRealAccount;
    }
}
