/*
 * A response body for repayment records. It holds one page as an ArrayList of RepayRecord and a
 * total, and nothing here keeps the two consistent.
 */
package com.fenvozo.touyinghang.entity.response.invest;

import com.fenvozo.touyinghang.entity.RepayRecord;
import java.util.ArrayList;

/**
 * 还款记录列表
 */
public class QueryRepayRecordResBody {
    private ArrayList<RepayRecord> repayRecords;
    private Integer total;

    public ArrayList<RepayRecord> getRepayRecords() {
        return repayRecords;
    }

    public void setRepayRecords(ArrayList<RepayRecord> repayRecords) {
        this.repayRecords = repayRecords;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
