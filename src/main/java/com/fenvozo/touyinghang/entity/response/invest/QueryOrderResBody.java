/*
 * Response with a total count and a list of investment orders, each null until set.
 */
package com.fenvozo.touyinghang.entity.response.invest;

import com.fenvozo.touyinghang.entity.InvestOrder;

import java.util.ArrayList;

public class QueryOrderResBody {
    private static final String TAG = "QueryOrderResBody";
    /**
     * Set on its own and not taken from orders.size(), so the two values can differ.
     */
    private Integer total;//总数

    private ArrayList<InvestOrder> orders;//订单列表

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public ArrayList<InvestOrder> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<InvestOrder> orders) {
        this.orders = orders;
    }

    /**
     * Builds the text from total and the list; the list part relies on the toString of ArrayList
     * and of each InvestOrder, giving text such as total=2, orders=[...].
     */
    @Override
    public String toString() {
        return "QueryOrderResBody{" +
                "total=" + total +
                ", orders=" + orders +
                '}';
    }
}
