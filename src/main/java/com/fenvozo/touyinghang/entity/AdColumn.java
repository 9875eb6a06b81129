/*
 * Holds one home-page ad, its image URL and the optional draw activity it links to, as plain
 * getters and setters.
 */
package com.fenvozo.touyinghang.entity;

/**
 * 首页广告
 */
public class AdColumn {
    private String appImageUrl;//图片地址
    private String activityId;//抽奖活动ID，没有时为空

    public String getAppImageUrl() {
        return appImageUrl;
    }

    public void setAppImageUrl(String appImageUrl) {
        this.appImageUrl = appImageUrl;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
