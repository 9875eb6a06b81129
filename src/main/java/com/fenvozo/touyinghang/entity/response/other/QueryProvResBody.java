/*
 * A response body that holds the list of Province entries and nothing else, not even a total.
 */
package com.fenvozo.touyinghang.entity.response.other;

import com.fenvozo.touyinghang.entity.Province;
import java.util.ArrayList;

/**
 * 省份列表
 */
public class QueryProvResBody {
    private ArrayList<Province> provinces;

    public ArrayList<Province> getProvinces() {
        return provinces;
    }

    public void setProvinces(ArrayList<Province> provinces) {
        this.provinces = provinces;
    }
}
