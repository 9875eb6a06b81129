/*
 * Purchase confirmation response with the project id, expected payment, account number, unit
 * count, interest, a gift coupon and a lucky amount. Its fields are a subset of
 * InvestPurchaseConfirmResBody's, with the same names and types, but nothing links the two
 * classes.
 */
package com.fenvozo.touyinghang.entity.response.invest;

import java.math.BigDecimal;

public class PurchaseConfirmResBody {
    private static final String TAG = "PurchaseConfirmResBody";
    private String projectId;// 标的id

    /**
     * The BigDecimal fields are stored as passed and stay null after the no-arg constructor, so
     * check them before doing arithmetic.
     */
    private BigDecimal payment;// 预计支付

    private String investAccountNo;// 投资账户no

    /**
     * An Integer that may be null; unboxing it to int in that state throws NullPointerException.
     */
    private Integer purchaseCnt;// 购买份数

    private BigDecimal interest;// 利息

    private AllPrize allPrize;// 礼券

    private BigDecimal luckyAmount;// 理财金额

    public PurchaseConfirmResBody() {
    }

    /**
     * Leaves allPrize and luckyAmount null; set them through their setters when needed.
     */
    public PurchaseConfirmResBody(String projectId, BigDecimal payment, String investAccountNo, Integer purchaseCnt, BigDecimal interest) {
        this.projectId = projectId;
        this.payment = payment;
        this.investAccountNo = investAccountNo;
        this.purchaseCnt = purchaseCnt;
        this.interest = interest;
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

    public AllPrize getAllPrize() {
        return allPrize;
    }

    public void setAllPrize(AllPrize allPrize) {
        this.allPrize = allPrize;
    }

    public BigDecimal getLuckyAmount() {
        return luckyAmount;
    }

    public void setLuckyAmount(BigDecimal luckyAmount) {
        this.luckyAmount = luckyAmount;
    }
}
