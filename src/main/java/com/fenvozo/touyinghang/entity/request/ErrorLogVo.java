/*
 * Holds one custom error report sent by the app: phone model, system SDK version, app version, the
 * error text and when it happened. The constructor fills all five fields at once, and the setters
 * replace single values afterwards.
 */
package com.fenvozo.touyinghang.entity.request;

import java.util.Date;

/**
 * 自定义异常信息接口传入体
 */

public class ErrorLogVo {

    private String mobileType;//手机型号
    private int sdkVersion;//手机系统版本号
    private int softwareVersion;//软件版本号
    private String exception;//自定义异常信息
    /**
     * The Date is stored as the same object that was passed in, so later changes to the caller's
     * Date also show up here.
     */
    private Date exceptionTime;//自定义崩溃时间

    /**
     * Assigns each argument in order with no checks, so null strings or a null time are kept as
     * null.
     */
    public ErrorLogVo(String mobileType, int sdkVersion, int softwareVersion, String exception, Date exceptionTime) {
        this.mobileType = mobileType;
        this.sdkVersion = sdkVersion;
        this.softwareVersion = softwareVersion;
        this.exception = exception;
        this.exceptionTime = exceptionTime;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSoftwareVersion(int softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setExceptionTime(Date exceptionTime) {
        this.exceptionTime = exceptionTime;
    }
}
