/*
 * A response body for a page of quick-pay cards. It holds the cards as an ArrayList of QuickCard
 * and a separate total. Nothing here ties total to the list's size.
 */
package com.fenvozo.touyinghang.entity.response.account;

import com.fenvozo.touyinghang.entity.QuickCard;
import java.util.ArrayList;

/**
 * 快捷支付卡列表
 */
public class QueryQuickPayCardResBody {
    private ArrayList<QuickCard> quickCards;
    private Integer total;

    public ArrayList<QuickCard> getQuickCards() {
        return quickCards;
    }

    public void setQuickCards(ArrayList<QuickCard> quickCards) {
        this.quickCards = quickCards;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
