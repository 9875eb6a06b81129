/*
 * Holds the branch banks from a branch-bank query. It declares no constructor, so branchBanks
 * stays null until setBranchBanks is called.
 */
package com.fenvozo.touyinghang.entity.response.other;

import com.fenvozo.touyinghang.entity.Bank;

import java.util.ArrayList;

public class QueryBranchBankResBody {
    @SuppressWarnings("unused")
    private static final String TAG = "QueryBranchBankResBody";

    private ArrayList<Bank> branchBanks;

    public ArrayList<Bank> getBranchBanks() {
        return branchBanks;
    }

    public void setBranchBanks(ArrayList<Bank> branchBanks) {
        this.branchBanks = branchBanks;
    }
}
