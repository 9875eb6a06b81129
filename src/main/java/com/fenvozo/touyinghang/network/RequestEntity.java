/*
 * Carries one server call: a typed body plus the envelope fields that HttpContent fills and signs
 * (method, timestamp, appId, sign), along with the channel and platform codes.
 */
package com.fenvozo.touyinghang.network;

import com.fenvozo.touyinghang.entity.PlatformCode;

import java.util.Date;

public class RequestEntity<T> {
    /**
     * Final and initialized inline with no setter, so every instance reports the same channel code
     * in its signed map.
     */
    private final String channelCode = "Test";
    private String method;
    private Date timestamp;
    private T body;
    private String sign;
    private String platformCode;
    private String appId;

    /**
     * platformCode defaults to PlatformCode.TYH_CODE; setPlatformCode can replace it before a
     * call, since HttpContent reads it when building the signed map.
     */
    public RequestEntity(T body) {
        this.platformCode = PlatformCode.TYH_CODE;
        this.body = body;
    }

    public String getMethod() {
        return this.method;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    public T getBody() {
        return this.body;
    }

    public String getSign() {
        return this.sign;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
