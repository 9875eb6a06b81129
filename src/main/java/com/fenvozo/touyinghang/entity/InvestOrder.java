/*
 * Carries one investment order: its payment details, times and the project it belongs to.
 */
package com.fenvozo.touyinghang.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 投资订单
 */
public class InvestOrder {
    private String id;
    /**
     * Held as free text rather than an enum, so checks must match the exact status string.
     */
    private String payStatus;//支付状态：支付成功/处理中/...
    /**
     * BigDecimal keeps the amount exact. Compare values with compareTo, because equals also checks
     * scale, so 100.0 and 100.00 are not equal.
     */
    private BigDecimal payment;//支付金额
    private Date payTime;//支付时间
    /**
     * Order creation time, separate from payTime, which may still be null while payment is
     * pending.
     */
    private Date createTime;//下单时间
    private Project project;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public BigDecimal getPayment() {
        return payment;
    }

    public void setPayment(BigDecimal payment) {
        this.payment = payment;
    }

    public Date getPayTime() {
        return payTime;
    }

    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }
}
