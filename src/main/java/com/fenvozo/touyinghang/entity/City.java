/*
 * Holds a city as a boxed integer id and a name. The id is null when unset.
 */
package com.fenvozo.touyinghang.entity;

/**
 * 城市
 */
public class City {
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
