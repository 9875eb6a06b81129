/*
 * Response carrying a single trading-account id. The no-arg constructor leaves the id null, and
 * the other constructor stores whatever it is given without checks.
 */
package com.fenvozo.touyinghang.entity.response.account;

public class MatchEleAccountResBody {
    private static final String TAG = "MatchEleAccountResBody";
    private String investAccountId;// 交易账户id

    public MatchEleAccountResBody() {
    }

    public MatchEleAccountResBody(String investAccountId) {
        this.investAccountId = investAccountId;
    }

    public String getInvestAccountId() {
        return investAccountId;
    }

    public void setInvestAccountId(String investAccountId) {
        this.investAccountId = investAccountId;
    }
}
