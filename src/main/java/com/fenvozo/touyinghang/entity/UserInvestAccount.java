/*
 * Describes a user's electronic investment account. It holds two id fields, channel and account
 * number, logo, balance, activation status and the bank card bound to it. A failed opening leaves
 * its reason in message.
 */
package com.fenvozo.touyinghang.entity;

import java.math.BigDecimal;

/**
 * 投资账户（电子账户）
 */
public class UserInvestAccount {
    /**
     * Two separate ids: this one for the record, and investAccountId as returned when the account
     * was opened. Neither is derived from the other.
     */
    private String id;//投资账户ID
    private String investAccountId;//开户返回的投资账户ID
    /**
     * Filled with the failure text when opening fails.
     */
    private String message;//失败信息
    private String channelCode;//渠道编码
    private String accountNo;//电子账号
    private String bankLogoUrl;//银行图标
    /**
     * Exact BigDecimal balance. Compare it with compareTo, not equals, because scale counts in
     * equals.
     */
    private BigDecimal remainAmount;//余额
    /**
     * Free-text status, for example not activated versus activated, matched as a string.
     */
    private String status;//状态：未激活/已激活
    /**
     * The bound card, which may be null when unset.
     */
    private UserRealAccount userRealAccount;//绑定的银行卡

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvestAccountId() {
        return investAccountId;
    }

    public void setInvestAccountId(String investAccountId) {
        this.investAccountId = investAccountId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getBankLogoUrl() {
        return bankLogoUrl;
    }

    public void setBankLogoUrl(String bankLogoUrl) {
        this.bankLogoUrl = bankLogoUrl;
    }

    public BigDecimal getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(BigDecimal remainAmount) {
        this.remainAmount = remainAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserRealAccount getUserRealAccount() {
        return userRealAccount;
    }

    public void setUserRealAccount(UserRealAccount userRealAccount) {
        this.userRealAccount = userRealAccount;
    }
}
