/*
 * Holds a province as a boxed integer id and a name.
 */
package com.fenvozo.touyinghang.entity;

/**
 * 省份
 */
public class Province {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
