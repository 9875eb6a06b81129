/*
 * Carries the AdColumn list of a response body through a plain getter and setter.
 */
package com.fenvozo.touyinghang.entity;

import java.util.ArrayList;

public class AdColumnResBody {
    private static final String TAG = "AdColumnResBody";
    private ArrayList<AdColumn> ads;

    public ArrayList<AdColumn> getAds() {
        return ads;
    }

    public void setAds(ArrayList<AdColumn> ads) {
        this.ads = ads;
    }
}
