/*
 * Callback that receives the verification code taken from an SMS.
 */
package com.fenvozo.touyinghang.util;

/**
 * 收到短信验证码的回调
 */
public interface ISmsComeListener {
    void doSomething(String sms);
}
