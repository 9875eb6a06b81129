/*
 * Wraps the InvestGroup list of a response body; the getter returns the stored list itself, so
 * changes to it are seen here.
 */
package com.fenvozo.touyinghang.entity;

import java.util.ArrayList;

public class InvestGroupResBody {
    private static final String TAG = "InvestGroupResBody";
    private ArrayList<InvestGroup> investGroup;

    public ArrayList<InvestGroup> getInvestGroup() {
        return investGroup;
    }

    public void setInvestGroup(ArrayList<InvestGroup> investGroup) {
        this.investGroup = investGroup;
    }
}
