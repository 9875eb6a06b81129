/*
 * Registration request holding the phone number, SMS code, nickname, the token id returned when
 * the code was sent, and the login password. All fields are plain strings set one at a time, and
 * an empty nickname or password passes through unchanged.
 */
package com.fenvozo.touyinghang.entity.request;

/**
 * 注册传入体
 */
public class RegisterVo {
    private String phoneNum;//手机号
    private String smsPassword;//验证码
    private String nickName;//昵称
    private String smsTokenId;//phoneNum的验证码返回的Id
    private String loginPwd;// 登录密码

    public String getSmsPassword() {
        return smsPassword;
    }

    public void setSmsPassword(String smsPassword) {
        this.smsPassword = smsPassword;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getSmsTokenId() {
        return smsTokenId;
    }

    public void setSmsTokenId(String smsTokenId) {
        this.smsTokenId = smsTokenId;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
