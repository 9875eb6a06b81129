/*
 * Withdrawal request from a trading account: the account id, the amount, the trade password, the
 * SMS code with its token id, and the branch bank name. Each value is stored exactly as set, with
 * no validation here.
 */
package com.fenvozo.touyinghang.entity.request;

public class WithdrawInvestAccountVo {

    private static final String TAG = "WithdrawInvestAccountVo";
    private String investAccountId;// 交易账户id

    /**
     * The amount is a String, not a number, so it is kept exactly as written; for example "100.50"
     * keeps both decimals, and no parsing or range check happens here.
     */
    private String amount;// 提现金额

    /**
     * This is the trade password, separate from the one-time code in smsPassword.
     */
    private String password;// 交易密码

    private String smsPassword;// 短信密码

    private String smsTokenId;// 短信id

    private String branchBankName;// 支行名称

    public String getInvestAccountId() {
        return investAccountId;
    }

    public void setInvestAccountId(String investAccountId) {
        this.investAccountId = investAccountId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsPassword() {
        return smsPassword;
    }

    public void setSmsPassword(String smsPassword) {
        this.smsPassword = smsPassword;
    }

    public String getSmsTokenId() {
        return smsTokenId;
    }

    public void setSmsTokenId(String smsTokenId) {
        this.smsTokenId = smsTokenId;
    }

    public String getBranchBankName() {
        return branchBankName;
    }

    public void setBranchBankName(String branchBankName) {
        this.branchBankName = branchBankName;
    }
}
