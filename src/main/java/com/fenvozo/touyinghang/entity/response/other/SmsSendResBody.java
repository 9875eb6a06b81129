/*
 * Groups the three string values returned after sending an SMS code: phoneSecret, the SMS password
 * and the token id. Each has its own getter and setter, and nothing here checks or links them.
 */
package com.fenvozo.touyinghang.entity.response.other;

public class SmsSendResBody {
    @SuppressWarnings("unused")
    private static final String TAG = "SmsSendResBody";

    private String phoneSecret; // 受短信验证码保护的手机号
    private String smsPassword;
    private String smsTokenId;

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
