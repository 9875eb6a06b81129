/*
 * Request body for a quick investment payment: the asset, the user, how many units to buy, the
 * card, the SMS code with its token id, and an optional prize id. Each field has its own getter
 * and setter, and nothing is checked or derived here.
 */
package com.fenvozo.touyinghang.entity.request;

/**
 * 快速支付传入体
 */

public class QuickPayVo {

    private static final String TAG = "QuickPayVo";
    private String projectId;// 标的id，这个是资产id，不是标的类型id

    private String userId;

    /**
     * Integer rather than int, so the count is null until it is set, and unboxing it in that state
     * throws NullPointerException.
     */
    private Integer investCnt;// 投资份数（投资额级计算后）

    private String cardNo;// 快捷投资卡号

    private String smsPassword;// 短信验证码

    private String smsTokenId;// 短信id

    /**
     * Starts as an empty string instead of null, so a body with no prize chosen still carries the
     * field; passing null to setAllPrizeId replaces that default.
     */
    private String allPrizeId = "";// 奖品Id

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Integer getInvestCnt() {
        return investCnt;
    }

    public void setInvestCnt(Integer investCnt) {
        this.investCnt = investCnt;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getSmsPassword() {
        return smsPassword;
    }

    public void setSmsPassword(String smsPassword) {
        this.smsPassword = smsPassword;
    }

    public String getSmsTokenId() {
        return smsTokenId;
    }

    public void setSmsTokenId(String smsTokenId) {
        this.smsTokenId = smsTokenId;
    }

    public String getAllPrizeId() {
        return allPrizeId;
    }

    public void setAllPrizeId(String allPrizeId) {
        this.allPrizeId = allPrizeId;
    }
}
