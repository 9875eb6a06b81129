/*
 * Describes a quick-pay card: its id, its card number and the bank details attached to that card
 * number's BIN.
 */
package com.fenvozo.touyinghang.entity;

/**
 * 快捷支付卡
 */
public class QuickCard {
    private String id;
    private String cardNo;//卡号
    /**
     * Nested type. The bank name is reached through getCardBin().getBankName(), so a null cardBin
     * must be checked first.
     */
    private CardBin cardBin;//卡BIN信息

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

    public CardBin getCardBin() {
        return cardBin;
    }

    public void setCardBin(CardBin cardBin) {
        this.cardBin = cardBin;
    }

    /**
     * 卡BIN信息
     */
    public static class CardBin {
        private String bankName;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
