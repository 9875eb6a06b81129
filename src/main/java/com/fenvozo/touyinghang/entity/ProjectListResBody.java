/*
 * Wraps one project list response: the projects returned and a separate total count.
 */
package com.fenvozo.touyinghang.entity;

import java.util.ArrayList;

/**
 * 项目列表
 */
public class ProjectListResBody {
    private ArrayList<Project> projects;
    /**
     * Boxed, so it may be null. It is stored apart from the list and is not derived from
     * projects.size().
     */
    private Integer total;

    public ArrayList<Project> getProjects() {
        return projects;
    }

    public void setProjects(ArrayList<Project> projects) {
        this.projects = projects;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
