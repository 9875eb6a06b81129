/*
 * Carries the card bin name from a card bin query. The no-argument constructor leaves cardBinName
 * null, while the second constructor sets it in one step.
 */
package com.fenvozo.touyinghang.entity.response.other;

public class QueryCardBinResBody {
    @SuppressWarnings("unused")
    private static final String TAG = "QueryCardBinResBody";

    private String cardBinName;

    public QueryCardBinResBody() {
        super();
    }

    public QueryCardBinResBody(String cardBinName) {
        super();
        this.cardBinName = cardBinName;
    }

    public String getCardBinName() {
        return cardBinName;
    }

    public void setCardBinName(String cardBinName) {
        this.cardBinName = cardBinName;
    }

}
