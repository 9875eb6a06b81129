/*
 * Describes an available app update: a version number, a download location, a forced-update flag
 * and a description. All fields are boxed or reference types, so any of them can be null when
 * absent.
 */
package com.fenvozo.touyinghang.entity.response.other;

/**
 * 版本更新
 */
public class AppUpdataResBody {
    private Integer version;//版本号
    private String url;//下载地址
    /**
     * A Boolean rather than a boolean, so unboxing getForceFlag() without a null check throws when
     * the flag was never set.
     */
    private Boolean forceFlag;//是否强制更新
    private String description;//更新说明

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getForceFlag() {
        return forceFlag;
    }

    public void setForceFlag(Boolean forceFlag) {
        this.forceFlag = forceFlag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
