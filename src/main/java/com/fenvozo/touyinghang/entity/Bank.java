/*
 * Holds a bank or branch as an id and name pair. UserRealAccount uses it for the opening branch.
 */
package com.fenvozo.touyinghang.entity;

/**
 * 银行 / 支行
 */
public class Bank {
    private String id;
    private String name;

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
}
