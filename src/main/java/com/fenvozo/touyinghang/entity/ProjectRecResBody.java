/*
 * Wraps the single project recommended on the home page.
 */
package com.fenvozo.touyinghang.entity;

/**
 * 首页推荐项目
 */
public class ProjectRecResBody {
    private Project project;//推荐项目

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }
}
