/*
 * A response body that carries only one message string, set and read directly.
 */
package com.fenvozo.touyinghang.entity.response.account;

/**
 * 只带一条信息的返回体
 */
public class MessageResBody {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
