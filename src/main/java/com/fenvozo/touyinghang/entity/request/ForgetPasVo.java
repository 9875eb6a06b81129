/*
 * Carries what a forgotten-password reset needs: the phone number, the SMS code and its token id,
 * the identity number and the new login password. The no-arg constructor leaves every field null,
 * and each field is then set on its own.
 */
package com.fenvozo.touyinghang.entity.request;

public class ForgetPasVo {
    private static final String TAG = "ForgetPasVo";
    private String userPhone;//手机号
    private String smsPassword;//短信验证码
    /**
     * The token id goes with smsPassword; nothing here checks that the two match or are both
     * present.
     */
    private String smsTokenId;//短信token
    private String identityNo;// 身份证号码
    private String newLoginPwd;// 新登录密码

    /**
     * Every field stays null until its setter runs.
     */
    public ForgetPasVo() {
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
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

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getNewLoginPwd() {
        return newLoginPwd;
    }

    public void setNewLoginPwd(String newLoginPwd) {
        this.newLoginPwd = newLoginPwd;
    }
}
