/*
 * Response holding a list of user investment accounts together with a total count, both null until
 * set.
 */
package com.fenvozo.touyinghang.entity.response.account;

import com.fenvozo.touyinghang.entity.UserInvestAccount;

import java.util.ArrayList;

public class InvestAccountQueryResBody {
    private static final String TAG = "InvestAccountQueryResBody";
    private ArrayList<UserInvestAccount> investAccounts;//用户投资账户列表
    /**
     * Kept apart from the list, not derived from it, so it can differ from investAccounts.size();
     * for example, total 35 with ten accounts in the list.
     */
    private Integer total;//总数

    public ArrayList<UserInvestAccount> getInvestAccounts() {
        return investAccounts;
    }

    public void setInvestAccounts(ArrayList<UserInvestAccount> investAccounts) {
        this.investAccounts = investAccounts;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
