/*
 * A delivery address for a prize, with three string fields: recipient, phone number and address.
 * No format checks are applied to any of them.
 */
package com.fenvozo.touyinghang.entity.response.prize;

/**
 * 收货地址
 */
public class Address {
    private String userName;//收货人
    private String phoneNum;//电话
    private String address;//地址

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
