/*
 * Response for confirming an investment purchase. It holds the project id, expected payment,
 * account number, unit count and interest, plus discount details: the activity reduction, a
 * coupon, a gift ticket, a lucky amount and a cash red-packet amount. One constructor fills the
 * five core fields, a second adds the coupon and the activity reduction, and the rest come from
 * setters. AllPrize is used without an import, so it resolves from this same package.
 */
package com.fenvozo.touyinghang.entity.response.invest;

import java.math.BigDecimal;

public class InvestPurchaseConfirmResBody {
    private String projectId;// 标的id

    /**
     * Stored as given; the class never computes it from purchaseCnt, interest or the discounts, so
     * keeping these values consistent is up to whoever fills the body.
     */
    private BigDecimal payment;// 预计支付

    private String investAccountNo;// 投资账户no

    private Integer purchaseCnt;// 购买份数

    private BigDecimal interest;// 利息

    private BigDecimal activityAmount;// 活动立减金额

    private AllPrize allPrize;// 优惠券信息

    /**
     * Same AllPrize type as allPrize, but a separate item: allPrize is the coupon and luckyTicket
     * the gift ticket.
     */
    private AllPrize luckyTicket;// 礼券信息

    private BigDecimal luckyAmount;// 理财金额

    private BigDecimal cashRedAmount;// 现金红包金额

    /**
     * Leaves every field null.
     */
    public InvestPurchaseConfirmResBody() {
    }

    /**
     * Fills only the core five fields, leaving activityAmount, allPrize, luckyTicket, luckyAmount
     * and cashRedAmount null.
     */
    public InvestPurchaseConfirmResBody(String projectId, BigDecimal payment, String investAccountNo, Integer purchaseCnt, BigDecimal interest) {
        this.projectId = projectId;
        this.payment = payment;
        this.investAccountNo = investAccountNo;
        this.purchaseCnt = purchaseCnt;
        this.interest = interest;
    }

    /**
     * Its argument list puts allPrize before activityAmount, the reverse of the field order, so
     * check the positions when calling it; luckyTicket, luckyAmount and cashRedAmount stay null.
     */
    public InvestPurchaseConfirmResBody(String projectId, BigDecimal payment, String investAccountNo, Integer purchaseCnt, BigDecimal interest, AllPrize allPrize, BigDecimal activityAmount) {
        this.projectId = projectId;
        this.payment = payment;
        this.investAccountNo = investAccountNo;
        this.purchaseCnt = purchaseCnt;
        this.interest = interest;
        this.allPrize = allPrize;
        this.activityAmount = activityAmount;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public BigDecimal getPayment() {
        return payment;
    }

    public void setPayment(BigDecimal payment) {
        this.payment = payment;
    }

    public String getInvestAccountNo() {
        return investAccountNo;
    }

    public void setInvestAccountNo(String investAccountNo) {
        this.investAccountNo = investAccountNo;
    }

    public Integer getPurchaseCnt() {
        return purchaseCnt;
    }

    public void setPurchaseCnt(Integer purchaseCnt) {
        this.purchaseCnt = purchaseCnt;
    }

    public BigDecimal getInterest() {
        return interest;
    }

    public void setInterest(BigDecimal interest) {
        this.interest = interest;
    }

    public BigDecimal getActivityAmount() {
        return activityAmount;
    }

    public void setActivityAmount(BigDecimal activityAmount) {
        this.activityAmount = activityAmount;
    }

    public AllPrize getAllPrize() {
        return allPrize;
    }

    public void setAllPrize(AllPrize allPrize) {
        this.allPrize = allPrize;
    }

    public AllPrize getLuckyTicket() {
        return luckyTicket;
    }

    public void setLuckyTicket(AllPrize luckyTicket) {
        this.luckyTicket = luckyTicket;
    }

    public BigDecimal getLuckyAmount() {
        return luckyAmount;
    }

    public void setLuckyAmount(BigDecimal luckyAmount) {
        this.luckyAmount = luckyAmount;
    }

    public BigDecimal getCashRedAmount() {
        return cashRedAmount;
    }

    public void setCashRedAmount(BigDecimal cashRedAmount) {
        this.cashRedAmount = cashRedAmount;
    }
}
