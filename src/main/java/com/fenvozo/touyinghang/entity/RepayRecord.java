/*
 * Records one repayment for a project. It holds the principal, interest and any added interest as
 * exact BigDecimal values, plus the period number, date and status. All fields are nullable object
 * types.
 */
package com.fenvozo.touyinghang.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 还款记录
 */
public class RepayRecord {
    private String id;
    /**
     * Principal and interest are kept apart. A total shown to the user has to be summed, for
     * example 1000.00 plus 12.50 gives 1012.50.
     */
    private BigDecimal capital;//本金
    private BigDecimal interest;//利息
    /**
     * The added-interest amount and rate are stored side by side. Neither is computed from the
     * other here.
     */
    private BigDecimal addAmount;//加息金额
    private BigDecimal addRate;//加息利率
    /**
     * Boxed period number, which may be null when unset.
     */
    private Integer repayStage;//期数
    private Date repayDate;//还款日期
    /**
     * Free-text status, compared as a string.
     */
    private String status;//还款状态
    private Project project;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BigDecimal getCapital() {
        return capital;
    }

    public void setCapital(BigDecimal capital) {
        this.capital = capital;
    }

    public BigDecimal getInterest() {
        return interest;
    }

    public void setInterest(BigDecimal interest) {
        this.interest = interest;
    }

    public BigDecimal getAddAmount() {
        return addAmount;
    }

    public void setAddAmount(BigDecimal addAmount) {
        this.addAmount = addAmount;
    }

    public BigDecimal getAddRate() {
        return addRate;
    }

    public void setAddRate(BigDecimal addRate) {
        this.addRate = addRate;
    }

    public Integer getRepayStage() {
        return repayStage;
    }

    public void setRepayStage(Integer repayStage) {
        this.repayStage = repayStage;
    }

    public Date getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(Date repayDate) {
        this.repayDate = repayDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }
}
