/*
 * A response body that holds the list of City entries, with no total or paging fields.
 */
package com.fenvozo.touyinghang.entity.response.other;

import com.fenvozo.touyinghang.entity.City;
import java.util.ArrayList;

/**
 * 城市列表
 */
public class QueryCityResBody {
    private ArrayList<City> cities;

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }
}
