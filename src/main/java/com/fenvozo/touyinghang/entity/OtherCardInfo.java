/*
 * Holds another bank card as an id and card number pair.
 */
package com.fenvozo.touyinghang.entity;

/**
 * 其他银行卡
 */
public class OtherCardInfo {
    private String id;
    private String cardNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
