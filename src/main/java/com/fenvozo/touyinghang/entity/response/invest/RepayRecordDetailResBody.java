/*
 * Response wrapping a single repayment record, held by reference and null until setRepayRecord is
 * called.
 */
package com.fenvozo.touyinghang.entity.response.invest;

import com.fenvozo.touyinghang.entity.RepayRecord;

public class RepayRecordDetailResBody {
    private static final String TAG = "RepayRecordDetailResBody";
    private RepayRecord repayRecord;

    public RepayRecord getRepayRecord() {
        return repayRecord;
    }

    public void setRepayRecord(RepayRecord repayRecord) {
        this.repayRecord = repayRecord;
    }
}
