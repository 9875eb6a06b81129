/*
 * Holds the fields of a request to change the login password: the user id, the old and new
 * passwords, and an SMS code with the token id issued alongside it. Each field is a plain getter
 * and setter pair, with no validation, so any field may be null.
 */
package com.fenvozo.touyinghang.entity.request;

/**
 * 修改登录密码请求
 */
public class LoginPasVo {
    private String userId;
    private String oldPassword;
    private String newPassword;
    private String smsPassword;
    private String smsTokenId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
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
}
