/*
 * Holds the real-name bank account behind an electronic account: the holder's name, card number,
 * identity number, bank name and optional branch.
 */
package com.fenvozo.touyinghang.entity;

/**
 * 实名银行账户
 */
public class UserRealAccount {
    private String accountName;//户名
    private String accountNo;//银行卡号
    private String identityCode;//身份证号
    /**
     * A plain bank name. The branch, when set, is a separate Bank object.
     */
    private String bankName;//开户行
    /**
     * Null when no branch has been set, so check it before calling getName().
     */
    private Bank bank;//开户支行，未设置时为空

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public Bank getBank() {
        return bank;
    }

    public void setBank(Bank bank) {
        this.bank = bank;
    }
}
