/*
 * Wraps a project detail response: the project itself plus the server's current time in
 * milliseconds.
 */
package com.fenvozo.touyinghang.entity;

/**
 * 项目详情
 */
public class ProjectDetailResBody {
    private Project project;
    /**
     * A primitive long, so it is 0 rather than null when never set.
     */
    private long currentTime;//服务器当前时间（毫秒）

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
