/*
 * Response with three portfolio totals as BigDecimal: the sum currently invested, yesterday's
 * income and the accumulated revenue.
 */
package com.fenvozo.touyinghang.entity.response.invest;

import java.math.BigDecimal;

public class AllMyInvestResBody {
    private static final String TAG = "AllMyInvestResBody";
    private BigDecimal investTotal;// 当前所有的投资总和
    private BigDecimal incomeTotal;// 计算总收益-昨日总收益
    private BigDecimal revenueTotal;// 计算总收益-累计收益

    /**
     * Leaves all three totals null, so calling add or compareTo on one before it is set throws
     * NullPointerException.
     */
    public AllMyInvestResBody() {
    }

    /**
     * Arguments map in order to investTotal, incomeTotal and revenueTotal; swapping two of them
     * still compiles, so callers must keep this order.
     */
    public AllMyInvestResBody(BigDecimal investTotal, BigDecimal incomeTotal, BigDecimal revenueTotal) {
        this.investTotal = investTotal;
        this.incomeTotal = incomeTotal;
        this.revenueTotal = revenueTotal;
    }

    public BigDecimal getInvestTotal() {
        return investTotal;
    }

    public void setInvestTotal(BigDecimal investTotal) {
        this.investTotal = investTotal;
    }

    public BigDecimal getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeTotal(BigDecimal incomeTotal) {
        this.incomeTotal = incomeTotal;
    }

    public BigDecimal getRevenueTotal() {
        return revenueTotal;
    }

    public void setRevenueTotal(BigDecimal revenueTotal) {
        this.revenueTotal = revenueTotal;
    }
}
