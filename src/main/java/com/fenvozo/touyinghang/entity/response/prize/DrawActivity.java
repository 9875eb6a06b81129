/*
 * Describes a draw activity: its id, name, HTML description, activity type and end time. Type is a
 * free string, and the three kinds noted beside it are not checked here.
 */
package com.fenvozo.touyinghang.entity.response.prize;

import java.util.Date;

/**
 * 抽奖活动
 */
public class DrawActivity {
    private String id;
    private String name;
    /**
     * Holds HTML, so it must be rendered through an HTML parser rather than shown as plain text.
     */
    private String description;//活动说明（HTML）
    private String type;//活动抽奖/幸运券活动/日常抽奖
    /**
     * getEndDate returns the stored Date instance itself, not a copy, so changing that Date
     * changes this object.
     */
    private Date endDate;//结束时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
