/*
 * Collects the fields sent to open an electronic account: the holder's name, card number and
 * identity number, the user id, a password, the SMS code with its token id, and phoneSecret. Every
 * field is a plain string with no checks here, so any validation has to happen before this object
 * is filled and sent.
 */
package com.fenvozo.touyinghang.entity.request;

/**
 * 开通电子账户请求
 */
public class InvestAccountAddVo {
    /**
     * These three identity fields match UserRealAccount's accountName, accountNo and identityCode.
     */
    private String accountName;
    private String accountNo;
    private String identityCode;
    private String userId;
    private String password;
    /**
     * The SMS code and smsTokenId are separate fields and are set independently.
     */
    private String smsPassword;
    private String smsTokenId;
    private String phoneSecret;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getPhoneSecret() {
        return phoneSecret;
    }

    public void setPhoneSecret(String phoneSecret) {
        this.phoneSecret = phoneSecret;
    }
}
